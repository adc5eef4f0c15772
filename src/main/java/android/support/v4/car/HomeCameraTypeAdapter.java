package android.support.v4.car;

import android.widget.ImageView;

import com.camera.myxj.entity.HomeCameraTypeEntity;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.siji.camer.sc.R;

import java.util.List;

/**
 * The home screen's camera types, one item each: its picture and its name. The list kind (1 the
 * menu grid, 2 the hot grid) only picks the item layout, which the caller passes with it.
 */
public class HomeCameraTypeAdapter extends BaseQuickAdapter<HomeCameraTypeEntity, BaseViewHolder> {

    public HomeCameraTypeAdapter(int kind, int layoutResId, List<HomeCameraTypeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeCameraTypeEntity item) {
        holder.setText(R.id.tv_camera_type_name, item.imageName);
        ImageView icon = holder.getView(R.id.im_camera_type_icon);
        ImageLoader.loadImageWithDefault(icon.getContext(), item.imageIcon, icon);
    }
}
