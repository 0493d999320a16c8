/*
 * Renders today's weather for a city as a list row: temperature, UV value, city name, an image,
 * and a headline. The headline starts with a dot coloured by UV level, followed by an Italian
 * sentence naming that level. Only city, uv and temp come from the constructor; level, headline
 * and image are public fields a caller sets before the row is drawn. getView reuses rows through a
 * ViewHolder kept in the view's tag.
 */
package it.garronex.bvsun.items;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;

import it.garronex.bvsun.R;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.routable.RoutableObject;

import java.util.Map;

public class BVMeteoItem extends TTListItem implements RoutableObject {
    public String city;
    public String uv;
    public String temp;
    public String level;
    public String headline;
    public Drawable image;

    /**
     * Italian words for each UV level, inserted into the headline sentence below.
     */
    private final Map<String, String> levels = ImmutableMap.of("low", "bassi", "mid", "medi", "high", "alti");
    private final Map<String, Integer> colors = ImmutableMap.of("low", Color.GREEN, "mid", Color.YELLOW, "high", Color.RED);

    public BVMeteoItem(String city, String uv, String temp) {
        this.city = city;
        this.uv = uv;
        this.temp = temp;
    }

    @Override
    public View getView(LayoutInflater inflater, Integer layout, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view must have been inflated here with the same layout, so that its tag holds
        // a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);

            holder = new ViewHolder();

            holder.textUV = (TextView) convertView.findViewById(R.id.textViewUV);
            holder.textTemp = (TextView) convertView.findViewById(R.id.textViewTemp);
            holder.textCity = (TextView) convertView.findViewById(R.id.textViewCity);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.textHead = (TextView) convertView.findViewById(R.id.textViewHeadline);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }       

        holder.textTemp.setText(temp + "\u00b0");
        holder.textUV.setText(uv);
        holder.textCity.setText(city);

        Spannable dot = new SpannableString("\u25CF ");

        dot.setSpan(new ForegroundColorSpan(colors.get(level)), 0, dot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dot is drawn at 1.4 times the size of the surrounding text.
        dot.setSpan(new RelativeSizeSpan(1.4f), 0, dot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.textHead.setText(dot);

        // e.g. level "high" gives "Oggi i raggi UV sono alti!", then a line break and the
        // headline, all appended after the dot.
        Spannable bold = new SpannableString("Oggi i raggi UV sono " + levels.get(level) + "!\n" + headline);

        holder.textHead.append(bold);

        // A null image clears the picture a recycled row may still show.
        holder.imageView.setImageDrawable(image);

        return convertView;
    }

    private class ViewHolder {
        TextView textCity;
        TextView textUV;
        TextView textTemp;
        TextView textHead;
        ImageView imageView;
    }
}
