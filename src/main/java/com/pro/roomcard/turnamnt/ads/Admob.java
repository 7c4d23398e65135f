/*
 * Binds a loaded Google native ad into the native ad layout. The method first registers each child
 * view as an asset slot on the NativeAdView, then fills in the text, icon and star rating, hiding
 * each slot whose asset is null. It hands the ad to the view last.
 */
package com.pro.roomcard.turnamnt.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pro.roomcard.turnamnt.R;

public class Admob {

    /**
     * Fills a native_ads_item layout from the ad. Each view is registered on the ad view, and a
     * view whose asset the ad lacks is hidden (the icon with GONE, the others with INVISIBLE).
     */
    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The asset views are registered before setNativeAd at the end, so the ad view knows which
        // views carry the ad's content.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // getMediaView returns the view found by ad_media, so the inflated layout must contain
        // that id or this line throws.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // The call to action is a Button, which is a TextView too.
        showText(adView.getHeadlineView(), nativeAd.getHeadline());
        showText(adView.getBodyView(), nativeAd.getBody());
        showText(adView.getCallToActionView(), nativeAd.getCallToAction());
        showText(adView.getPriceView(), nativeAd.getPrice());
        showText(adView.getStoreView(), nativeAd.getStore());
        showText(adView.getAdvertiserView(), nativeAd.getAdvertiser());

        View iconView = adView.getIconView();
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            // GONE frees the icon's space, whereas the text and star slots use INVISIBLE and keep
            // theirs.
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        View starsView = adView.getStarRatingView();
        Double stars = nativeAd.getStarRating();
        if (stars == null) {
            starsView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starsView).setRating(stars.floatValue());
            starsView.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * The view must be a TextView or a subclass of one. A null text only hides the view and leaves
     * its earlier text in place.
     */
    private static void showText(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
