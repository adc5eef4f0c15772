package android.support.v4.car;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.camera.myxj.entity.TemPlateImgEntity;
import com.siji.camer.sc.R;

import java.util.List;

/** The fusion templates as a list: each template's image and name, the selected one marked. */
public class TemplateAdapter extends BaseQuickAdapter<TemPlateImgEntity, BaseViewHolder> {

    public TemplateAdapter(int layoutResId, List<TemPlateImgEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TemPlateImgEntity item) {
        holder.setText(R.id.tv_camera_type, item.typeDesc);
        // Loading into the same ImageView replaces any earlier load when a row is recycled.
        Glide.with(holder.itemView).load(item.url).into((ImageView) holder.getView(R.id.im_camera_type));
        // Set on every bind, so a recycled row never keeps an earlier selection.
        holder.itemView.setSelected(item.isSelect);
    }
}
