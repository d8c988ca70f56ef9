/*
 * Backs the backups grid with a single in-memory list of BootAnimation objects. Callers read and
 * mutate that list directly through getItems and must follow with notifyDataSetChanged. setItems
 * replaces the contents by copying, never the list reference, so a list obtained earlier stays
 * current. getView inflates and themes a card only when no recycled view is passed in. It then
 * binds the thumbnail, background colour, dimension text and click listeners for the item at that
 * position.
 */
package com.jrummyapps.bootanimations.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import lib.common.android.theme.ImageRequestManager;
import app.common.core.views.ViewHolder;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.listeners.BootAnimationClickListener;
import com.jrummyapps.bootanimations.listeners.BootAnimationMenuListener;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.PicassoHolder;

import java.util.ArrayList;

public class BootAnimationAdapter extends BaseAdapter {

    /**
     * Created once and never reassigned. getItems hands out this same instance, which the activity
     * edits and saves.
     */
    private final ArrayList<BootAnimation> items = new ArrayList<>();

    public ArrayList<BootAnimation> getItems() {
        return items;
    }

    @Override
    public BootAnimation getItem(int i) {
        return items.get(i);
    }

    public void setItems(ArrayList<BootAnimation> data) {
        // Clearing and copying into the same list keeps references taken from getItems valid. A
        // null argument makes addAll throw NullPointerException.
        items.clear();
        items.addAll(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are added, removed or
        // re-sorted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The icon tint and card colour come from ImageRequestManager only when a view is
        // inflated. A recycled view keeps the colours it got then, and its holder is read back
        // from the view's tag.
        if (view == null) {
            ImageRequestManager irm = ImageRequestManager.getInstance();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bootani__item_boot_animation, viewGroup, false);
            holder = new ViewHolder(view);
            holder.findImage(R.id.imagebutton).setColorFilter(irm.getIconColor(), PorterDuff.Mode.SRC_IN);
            CardView cardView = (CardView) holder.find(R.id.cardview);
            cardView.setCardBackgroundColor(irm.getCardBackgroundColor());
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BootAnimation item = getItem(i);

        CardView cardView = (CardView) holder.find(R.id.cardview);
        RelativeLayout foreground = (RelativeLayout) holder.find(R.id.foreground_relative_layout);
        FrameLayout orientationHolder = (FrameLayout) holder.find(R.id.thumbnail_holder);
        ImageView thumbnailView = (ImageView) holder.find(R.id.thumbnail);
        TextView titleView = (TextView) holder.find(R.id.text);
        ImageButton menu = (ImageButton) holder.find(R.id.imagebutton);

        // The thumbnail URL, background colour and dimension text are rebound on every call, since
        // a recycled view still shows the previous item.
        PicassoHolder.INSTANCE.load(item.getThumbnailUrl()).into(thumbnailView);
        orientationHolder.setBackgroundColor(item.getBackgroundColor());
        titleView.setText(item.getDimensions());

        // Fresh listeners bound to this item replace those of whatever item the recycled view
        // showed before.
        foreground.setOnClickListener(new BootAnimationClickListener(item));
        menu.setOnClickListener(new BootAnimationMenuListener(item));

        return view;
    }
}
