/*
 * Shows ContactItems in a letter-sectioned list. The constructor sorts the items and then builds
 * an AlphabetIndexer from that same order, so adapter positions and indexer positions agree. Each
 * row gets a header showing the section letter, which is visible only at the first position of a
 * section. It also shows the nickname, an optional text line and an optional photo. The indexer
 * must be set before getView runs, because bindSectionHeader dereferences it.
 */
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

import com.tj.calendar.auspicious.R;
import app.util.image.ImageLoader;
import app.view.ui.model.item.ContactItem;

public class SectionedAdapter extends ArrayAdapter<ContactItem> {
    public int layoutResId;
    public AlphabetIndexer indexer = null;

    public SectionedAdapter(Context context, int resource, List<ContactItem> items) {
        super(context, resource, items);
        this.layoutResId = resource;
        // Sorts the caller's list in place. ArrayAdapter keeps this same list, so the sort must
        // happen before the indexer is built, or section starts would point at the wrong rows.
        Collections.sort(items, new ItemComparator());
        Log.e("Comparator", items.toString());
        this.setIndexer(new AlphabetIndexer(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem item = getItem(position);
        LinearLayout itemView;
        // A new row wraps the inflated layout inside a fresh LinearLayout. Recycled rows are
        // therefore assumed to be those LinearLayouts.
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

    public void bindItem(View itemView, ContactItem item, final int position){
        TextView name = itemView.findViewById(R.id.name);
        // A nickname starting with "a" loses its first two characters, and one starting with "#"
        // loses its first character. Either way the remaining text is displayed.
        if(item.getNickName().startsWith("a")){
            name.setText(item.getNickName().substring(2));
        } else if (item.getNickName().startsWith("#")){
            name.setText(item.getNickName().substring(1));
        } else {
            name.setText(item.getNickName());
        }

        TextView date = itemView.findViewById(R.id.date);
        if(TextUtils.isEmpty(item.getChinese())){
            date.setVisibility(View.GONE);
        } else {
            date.setVisibility(View.VISIBLE);
            date.setText(item.getChinese());
        }

        ImageView photo = itemView.findViewById(R.id.photo);
        if(TextUtils.isEmpty(item.getImageUrl())){
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            // The cast requires the adapter's context to be an Activity.
            ImageLoader.loadImage((Activity)this.getContext(), Uri.parse(item.getImageUrl()), photo);
        }
    }

    public AlphabetIndexer getIndexer(){
        return this.indexer;
    }

    public TextView findHeaderView(View itemView){
        return itemView.findViewById(R.id.key);
    }

    public void bindSectionHeader(View itemView, ContactItem item, int position){
        TextView header = this.findHeaderView(itemView);

        // A section start still shows no header if the nickname carries the "a" or "#" prefix.
        // Rows that are not section starts always hide it, because recycled views may still show
        // an old header.
        if(this.indexer.isSectionStart(position)){
            header.setText(this.indexer.getSectionLabel(item.getSortKey()));
            if(item.getNickName().startsWith("a") || item.getNickName().startsWith("#")){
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
