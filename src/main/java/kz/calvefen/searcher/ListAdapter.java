/*
 * Adapts the sorted Model list from MainActivity to a ListView. Each row shows the matched line
 * with the matched word highlighted, and below it the section title after a topic label.
 */
package kz.calvefen.searcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

    ArrayList<Model> models = new ArrayList<>();
    private LayoutInflater inflater = null;
    Context context;

    public ListAdapter(Context context, ArrayList<Model> models) {
        this.context=context;
        this.models = models;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; MainActivity's click handler uses the position instead of the
        // id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the ViewHolder kept in the tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.custom_item, null);
            holder = new ViewHolder();
            holder.textName = vi.findViewById(R.id.textName);
            holder.textTopic = vi.findViewById(R.id.textTopic);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.textName.setText(setText(models.get(position).getInJsonName(),models.get(position).getStr()));
        holder.textTopic.setText("Тема : " + models.get(position).getName());
        return vi;
    }
    public class ViewHolder {
        TextView textName, textTopic;
    }

    /**
     * Colors red and bolds the first occurrence of search in str. The only caller passes a matched
     * line and a query word that line contains, so pos is never -1. For example, str "old city
     * park" with search "city" gives pos 4 and spans from 4 to 8.
     */
    private SpannableStringBuilder setText(String str, String search)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FA1B1F"));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        int pos=Constants.positionOfSubstring(search,str);
        sb.setSpan(fcs, pos , pos+search.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(bss, pos, pos+search.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

}
