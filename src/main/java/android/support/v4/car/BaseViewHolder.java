package android.support.v4.car;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of {@link BaseQuickAdapter}: finds an item's views by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <V extends View> V getView(int viewId) {
        // Searches the item's views on every call, without caching; returns null when the id is
        // not in the item.
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        // Fails when the id is missing or the view is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
