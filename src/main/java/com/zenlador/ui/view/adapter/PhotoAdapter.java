/*
 * Shows a status's pictures as square thumbnails, three per screen width, and opens the photo
 * viewer when one is tapped. createItemViewHolder inflates item_photo, and the holder forces it to
 * thumbSize. onBindViewHolder loads the URL for the position and sets a click listener that passes
 * the status id, the tapped view, the position and the whole picture list to Navigator.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.StatusPic;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.StatusView;

import java.util.ArrayList;

public class PhotoAdapter extends HeaderFooterAdapter {
    private Activity activity;
    private long statusId;
    /**
     * Must be non-null, because countItems and getPicUrl use it without a check.
     */
    private ArrayList<StatusPic> pics;
    private LayoutInflater inflater;
    private int thumbSize;
    /**
     * Only stored and returned by its accessors; nothing in this class reads it.
     */
    private long lastPhotoId;

    @Override
    public Object getItemAt(int position) {
        return getPicUrl(position);
    }

    public PhotoAdapter(Activity activity, long statusId,ArrayList<StatusPic> pics) {
        // The screen width split three ways, e.g. 1080 px gives 360 px cells.
        this.thumbSize = WeLikeApp.getInstance().getScreenWidth() / 3;
        this.statusId = statusId;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.pics = pics;
    }

    public String getPicUrl(int position) {
        // The position must be within the list. A null entry yields a null URL.
        StatusPic pic = pics.get(position);
        return pic != null ? pic.getUrl() : null;
    }

    @Override
    public int countItems() {
        return pics.size();
    }

    @Override
    protected int getItemType(int position) {
        return ITEM_TYPE_DATA;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_photo,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only data rows are ViewHolder instances, so any other rows are skipped.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder)holder;
            String url = getPicUrl(position);
            // A null or empty URL leaves the row's previous image and listener in place.
            if (!TextUtils.isEmpty(url)) {
                vh.itemPhoto.setNineImageUrlAndReUse(activity,url,true,this.thumbSize);
                // position is captured when the row is bound, so the viewer opens at the index the
                // row had at its last bind.
                vh.itemPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openPhotoViewer(activity,statusId,v,position,pics);
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public long getLastPhotoId() {
        return lastPhotoId;
    }

    public void setLastPhotoId(long lastPhotoId) {
        this.lastPhotoId = lastPhotoId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_picture)
        StatusView itemPhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
            // Setting both width and height to thumbSize makes each cell square, overriding the
            // sizes from the layout file.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = thumbSize;
            lp.height = thumbSize;
            itemView.setLayoutParams(lp);
        }
    }
}
