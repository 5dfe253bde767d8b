package app.contacts.index;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import app.R;
import app.data.common.launcher.item.ActivityLauncher;
import app.util.image.ImageLoader;

public class SectionedAdapter extends ArrayAdapter<ActivityLauncher> {
    public int layoutResId;
    public AlphabetIndexer indexer = null;

    public SectionedAdapter(Context context, int resource, List<ActivityLauncher> launchers) {
        super(context, resource, launchers);
        this.layoutResId = resource;
        Collections.sort(launchers, new ItemComparator());
        Log.e("Comparator", launchers.toString());
        this.setIndexer(new AlphabetIndexer(launchers));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityLauncher item = getItem(position);
        LinearLayout itemView;
        if (convertView == null) {
            itemView = new LinearLayout(this.getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(this.layoutResId, itemView, true);
        } else {
            itemView = (LinearLayout)convertView;
        }

        this.bindSectionHeader(itemView, item, position);
        this.bindItem(itemView, item, position);

        return itemView;
    }

    public void bindItem(View itemView, ActivityLauncher item, final int position){
        TextView name = itemView.findViewById(R.id.name);
        if(item.getName().startsWith("a")){
            name.setText(item.getName().substring(2));
        } else if (item.getName().startsWith("#")){
            name.setText(item.getName().substring(1));
        } else {
            name.setText(item.getName());
        }

        TextView date = itemView.findViewById(R.id.date);
        if(TextUtils.isEmpty(item.getSubtitle())){
            date.setVisibility(View.GONE);
        } else {
            date.setVisibility(View.VISIBLE);
            date.setText(item.getSubtitle());
        }

        ImageView photo = itemView.findViewById(R.id.photo);
        if(TextUtils.isEmpty(item.getPhotoUrl())){
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            ImageLoader.loadImage((Activity)this.getContext(), Uri.parse(item.getPhotoUrl()), photo);
        }
    }

    public AlphabetIndexer getIndexer(){
        return this.indexer;
    }

    public TextView findHeaderView(View itemView){
        return itemView.findViewById(R.id.key);
    }

    public void bindSectionHeader(View itemView, ActivityLauncher item, int position){
        TextView header = this.findHeaderView(itemView);

        if(this.indexer.isSectionStart(position)){
            header.setText(this.indexer.getSectionLabel(item.getSortKey()));
            if(item.getName().startsWith("a") || item.getName().startsWith("#")){
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
        } else {
            header.setVisibility(View.GONE);
        }
    }

    public void setIndexer(AlphabetIndexer indexer){
        this.indexer = indexer;
    }
}
