/*
 * Supplies the four pages of an onboarding-style pager, each showing a Lottie animation and a
 * two-line header. When the pager asks for a page, the adapter inflates its layout, rebuilds the
 * header, asset-folder and animation-file arrays for the current language, then picks the entries
 * at that page's position. The pager later removes pages by view identity, since the inflated view
 * itself is the page key.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.pellevia.R;
import com.pellevia.util.Utils;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rebuilt on every instantiateItem call, so these public arrays reflect the language at the
     * time the latest page was created.
     */
    public String[] assetfolders;
    public String[] headerText;
    public String[] fileNames;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly further
        // down; attaching it here as well would add it twice.
        View view = layoutInflater.inflate(R.layout.slider_adapter, container, false);

        // Each header joins two string resources with a newline, so every page shows exactly two
        // lines.
        headerText = new String[] {
                context.getString(R.string.header11) + "\n" + context.getString(R.string.header12),
                context.getString(R.string.header21) + "\n" + context.getString(R.string.header22),
                context.getString(R.string.header31) + "\n" + context.getString(R.string.header32),
                context.getString(R.string.header41) + "\n" + context.getString(R.string.header42)
        };


        // Only the Turkish language code switches pages 1 and 2 to their "_tr" assets; pages 3 and
        // 4 always use shared folders. For example, position 1 in Turkish gives
        // "page_2_tr/images/" and "page_2_tr/data.json", and in any other language
        // "page_2_en/...".
        if (Utils.getShortLanguageCode(context).equals("tr")){
            assetfolders =new String[] {
                    "page_1_tr/images/",
                    "page_2_tr/images/",
                    "page_3/images/",
                    "page_4/images/"
            };

            fileNames =new String[] {
                    "page_1_tr/data.json",
                    "page_2_tr/data.json",
                    "page_3/data.json",
                    "page_4/data.json",
            };


        }else {
            assetfolders = new String [] {
                    "page_1_en/images/",
                    "page_2_en/images/",
                    "page_3/images/",
                    "page_4/images/",
            };

            fileNames =new String[] {
                    "page_1_en/data.json",
                    "page_2_en/data.json",
                    "page_3/data.json",
                    "page_4/data.json",
            };

        }


        LottieAnimationView animeView = view.findViewById(R.id.animationView);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
            // The image folder is set before the animation file is loaded, so the animation's
            // image references resolve against the right per-page folder.
            animeView.setImageAssetsFolder(assetfolders[position]);
            animeView.setAnimation(fileNames[position]);
            tvHeader.setText(headerText[position]);
            container.addView(view);
            return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the slider_adapter layout root to be a RelativeLayout, otherwise
        // removing a page throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Fixed at 4 to match the length of every array built in instantiateItem; a larger count
        // would index past their ends.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
