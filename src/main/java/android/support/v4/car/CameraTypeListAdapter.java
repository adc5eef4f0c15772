package android.support.v4.car;

import android.widget.ImageView;

import com.camera.myxj.entity.CameraTypeEntity;
import com.siji.camer.sc.R;

import java.util.List;

/** The camera types as a list: each entry's icon and title, the selected one marked. */
public class CameraTypeListAdapter extends BaseQuickAdapter<CameraTypeEntity, BaseViewHolder> {

    public CameraTypeListAdapter(int layoutResId, List<CameraTypeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CameraTypeEntity item) {
        holder.setText(R.id.tv_camera_type, item.title);
        ImageView icon = holder.getView(R.id.im_camera_type);
        // imageResources is a drawable resource id.
        icon.setImageResource(item.imageResources);
        // Set on every bind, because a recycled view keeps the selected state of its previous
        // item.
        holder.itemView.setSelected(item.isSelect);
    }
}
