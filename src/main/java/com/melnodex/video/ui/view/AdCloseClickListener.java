package com.melnodex.video.ui.view;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {

        final AdBannerHelper owner;
        AdCloseClickListener(AdBannerHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Close only hides the banner. showBannerAd with show set to true makes it visible
            // again. After release there is no banner left to hide.
            if (owner.adView != null) {
                owner.adView.setVisibility(View.GONE);
            }
        }
    };
