/*
 * Text-only list item; the two-argument form also forwards a URL to TTSimpleListItem.
 */
package it.garronex.bvsun.items;

import it.zalvonor.maker.items.TTSimpleListItem;

public class BVLinkItem extends TTSimpleListItem {
    public BVLinkItem(String text) {
        super(text);

    }
    
    public BVLinkItem(String text, String url) {
        super(text, null, url);
    }
}
