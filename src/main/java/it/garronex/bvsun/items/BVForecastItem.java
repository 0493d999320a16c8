/*
 * Renders one forecast day as a list row showing the date, a coloured dot with the UV value, the
 * maximum temperature and an image. The forecast, image and route URL are fixed at construction.
 * getView inflates a new row or recycles an old one, caching its child views in a ViewHolder
 * stored as the view's tag.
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

import it.garronex.bvlive.BVLiveREST;
import it.garronex.bvsun.R;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.routable.RoutableObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class BVForecastItem extends TTListItem implements RoutableObject {
    private final BVLiveREST.BVLMeteoForecast forecast;
    private final Drawable image;
    /**
     * Maps the forecast's level string to the dot colour; a level other than low, mid or high has
     * no entry.
     */
    private final Map<String, Integer> colors = ImmutableMap.of("low", Color.GREEN, "mid", Color.YELLOW, "high", Color.RED);

    public BVForecastItem(BVLiveREST.BVLMeteoForecast data, Drawable image, String url) {
        super();
        
        forecast = data;
        this.image = image;

        setURL(url);
    }

    @Override
    public View getView(LayoutInflater inflater, Integer layout, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled convertView is expected to carry the ViewHolder set below, so every call must
        // use the same layout.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);

            holder = new ViewHolder();

            holder.textDay = (TextView) convertView.findViewById(R.id.text1);
            holder.textUV = (TextView) convertView.findViewById(R.id.text2);
            holder.textTemp = (TextView) convertView.findViewById(R.id.text3);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DateFormat sdf = new SimpleDateFormat("d LLLL");

        // epoch is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, e.g.
        // 86400 becomes 86,400,000, which a device on UTC with an English locale shows as "2
        // January".
        String day = sdf.format(new Date(forecast.epoch * 1000L));

        holder.textDay.setText(day);
        holder.textTemp.setText(forecast.tmax + "\u00b0");

        Spannable dot = new SpannableString("\u25CF ");

        dot.setSpan(new ForegroundColorSpan(colors.get(forecast.level)), 0, dot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dot.setSpan(new RelativeSizeSpan(1.2f), 0, dot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable uv = new SpannableString(forecast.uv.toString());

        // setText must come before append because it replaces whatever a recycled row showed; the
        // UV value then follows the dot in the same TextView.
        holder.textUV.setText(dot);
        holder.textUV.append(uv);

        // A null image clears the picture a recycled row may still show.
        holder.imageView.setImageDrawable(image);

        return convertView;
    }

    private class ViewHolder {
        TextView textDay;
        TextView textUV;
        TextView textTemp;
        ImageView imageView;
    }
}
