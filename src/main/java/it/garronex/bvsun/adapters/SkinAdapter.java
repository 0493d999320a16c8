/*
 * Lists six skin types as rounded 80x80 image rows with keys "1" to "6". Each row's title is the
 * short text of the matching entry in app.skins. Every row is clickable.
 */
package it.garronex.bvsun.adapters;

import android.content.Context;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTImageListItem;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.maker.items.TTRoundedImageListItem;

public class SkinAdapter extends MakerAdapter {
    private final BVSunApp app;

    public SkinAdapter(Context context, BVSunApp app) {
        super(context, 0);
        this.app = app;

        itemMaker.addMap(TTRoundedImageListItem.class, R.layout.bv_skin_item);

        add(objectForSkin("1", "assets://fototipo_01.png"));
        add(objectForSkin("2", "assets://fototipo_02.png"));
        add(objectForSkin("3", "assets://fototipo_03.png"));
        add(objectForSkin("4", "assets://fototipo_04.png"));
        add(objectForSkin("5", "assets://fototipo_05.png"));
        add(objectForSkin("6", "assets://fototipo_06.png"));

    }

    @Override
    public boolean isEnabled(int position) {
        // These rows have no URL; overriding keeps them clickable anyway.
        return true;
    }

    TTListItem objectForSkin(String type, String imageURI) {

        // The key must exist in app.skins, otherwise reading testobreve fails.
        BVSunApp.SkinType t = app.skins.get(type);
        TTImageListItem obj = new TTRoundedImageListItem(imageURI, 80, 80);
        obj.title = t.testobreve;
        return obj;
    }

}
