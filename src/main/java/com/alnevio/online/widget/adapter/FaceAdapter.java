/*
 * Feeds a grid of emoticon images. The constructor loads every drawable up front into a list, and
 * getView only puts the stored drawable into a square ImageView of iconSize pixels. When a path is
 * given the drawables come from entries of that zip file; otherwise they come through ImageLoader.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.ZipResourceUtils;
import com.alnevio.online.utils.StringUtils;

import java.util.ArrayList;

public class FaceAdapter extends BaseAdapter
{

    private ArrayList items;
    private Context context;
    private int iconSize;

    public FaceAdapter(Context context, String facesList[], int iconSize, int facesCount, String path)
    {
        items = new ArrayList();
        this.context = context;
        this.iconSize = iconSize;
        buildItems(context, facesList, path);
    }

    /**
     * facesList must be non-null. When a path is given, every name is an entry of that zip.
     */
    private void buildItems(Context context, String facesList[], String path)
    {
        if(path != null)
        {
            for(int i = 0; i < facesList.length; i++)
            {
                items.add(ZipResourceUtils.getDrawableFromZip(path, facesList[i]));
            }

        } else
        {
            for(int i = 0; i < facesList.length; i++)
            {
                // The last name is loaded as given, without the face folder prefix or the ".png"
                // suffix. Earlier empty names become null slots, and the others load from
                // StoragePaths.FACE_PATH + name + ".png", so "smile" becomes FACE_PATH +
                // "smile.png".
                if(i == facesList.length - 1)
                {
                    items.add(ImageLoader.getInstance().loadDrawable(context, facesList[i]));
                } else
                if(StringUtils.isEmpty(facesList[i]))
                {
                    items.add(null);
                } else
                {
                    items.add(ImageLoader.getInstance().loadDrawable(context, StoragePaths.FACE_PATH + facesList[i] + ".png"));
                }
            }

        }
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        Drawable image = null;
        AbsListView.LayoutParams layoutparams;
        // New cells get fixed iconSize-by-iconSize layout params; recycled cells keep theirs.
        if(convertView == null)
        {
            convertView = new ImageView(context);
            layoutparams = new AbsListView.LayoutParams(iconSize, iconSize);
            convertView.setLayoutParams(layoutparams);
        } else
        {
            convertView = (ImageView)convertView;
        }
        // A null slot clears the image, so an empty face name shows as a blank cell.
        image = (Drawable)items.get(position);
        ((ImageView) convertView).setImageDrawable(image != null ? image : null);
        return convertView;
    }
}
