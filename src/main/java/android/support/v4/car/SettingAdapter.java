package android.support.v4.car;

import android.widget.ImageView;
import android.widget.TextView;

import com.camera.myxj.entity.SettingEntity;
import com.siji.camer.sc.R;

import java.util.List;

/**
 * The settings list adapter: one row per {@link SettingEntity}, its icon and its title.
 */
public class SettingAdapter extends BaseQuickAdapter<SettingEntity, BaseViewHolder> {

    public SettingAdapter(List<SettingEntity> data) {
        // Each row inflates item_setting, which must hold both views looked up in convert.
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SettingEntity item) {
        // imageResources must be a drawable resource id; titleName is shown as given.
        holder.<ImageView>getView(R.id.iv_setting_icon).setImageResource(item.imageResources);
        holder.<TextView>getView(R.id.tv_setting_name).setText(item.titleName);
    }
}
