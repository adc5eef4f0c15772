/*
 * Binds each CameraTypeEntity of the AR camera's filter list into the item layout passed to the
 * constructor, showing its picture, its title and a title colour taken from isSelect. Selection is
 * stored in the entities themselves.
 */
package android.support.v4.car;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.myxj.entity.CameraTypeEntity;
import com.siji.camer.sc.R;

import java.util.List;

/** The AR camera's filter list: each filter's picture and name, the chosen one's name highlighted. */
public class FilterAdapter extends BaseQuickAdapter<CameraTypeEntity, BaseViewHolder> {

    public FilterAdapter(int layoutResId, List<CameraTypeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CameraTypeEntity item) {
        ImageView image = holder.getView(R.id.iv_filter);
        image.setImageResource(item.imageResources);
        TextView name = holder.getView(R.id.tv_filter_name);
        name.setText(item.title);
        // Yellow marks the chosen filter, and every other row is set back to white because
        // recycled holders keep their last colour.
        name.setTextColor(item.isSelect ? Color.YELLOW : Color.WHITE);
    }
}
