/*
 * Shows a profile screen where the user picks an avatar and edits a display name, both kept in
 * PreferenceStore under the keys "selectedAvtar" and "userName", alongside three native ad slots
 * and share, rate, about and feedback actions. onCreate restores the saved values, wires the name
 * edit/save toggle and the navigation buttons, attaches AvatarAdapter to the horizontal grid, and
 * starts three separate NativeAd loads. Each ad's listener inflates the same ad layout into its
 * own container and fills it through bindNativeAd. The adapter writes the chosen index back to
 * preferences and updates the activity's header image directly. share, rate, about and feedback
 * are public methods taking a View, the signature an XML onClick attribute invokes.
 */
package com.talnolix.hotapps.freegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class DrawerActivity extends BaseActivity {

    private NativeAd nativeAd1;
    private NativeAd nativeAd2;
    private NativeAd nativeAd3;
    private LinearLayout adLayout3;
    private AdChoicesView adView3;
    private LinearLayout adLayout2;
    private AdChoicesView adView2;
    private LinearLayout adLayout1;
    private AdChoicesView adView1;
    ImageView backButton, giftButton, avatarImage, saveButton;
    HorizontalGridView avatarList;
    AvatarAdapter avatarAdapter;
    EditText userNameEdit;
    TextView userNameText;
    Context context;
    LinearLayout adContainer1,adContainer2,adContainer3;
    private LayoutInflater inflater;
    /**
     * Order matters: the index stored under "selectedAvtar" is a position in this array, so
     * reordering entries changes which avatar a saved index shows, and a stored index at or beyond
     * the array length would throw when the header image is set.
     */
    int[] avatars = new int[]{R.drawable.icon_avatar_1,
            R.drawable.icon_avatar_2,
            R.drawable.icon_avatar_3,
            R.drawable.icon_avatar_4,
            R.drawable.icon_avatar_5,
            R.drawable.icon_avatar_6,
            R.drawable.icon_avatar_7,
            R.drawable.icon_avatar_8,
            R.drawable.icon_avatar_9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        this.context = this;

        avatarImage = (ImageView) findViewById(R.id.avtar_img);
        backButton = (ImageView) findViewById(R.id.back);
        giftButton = (ImageView) findViewById(R.id.gift);
        avatarList = (HorizontalGridView) findViewById(R.id.avtar_list);
        userNameEdit = (EditText) findViewById(R.id.userNameEdit);
        userNameText = (TextView) findViewById(R.id.userName);
        saveButton = (ImageView) findViewById(R.id.saveName);



        // Restores the saved avatar; with nothing stored the default 0 shows the first drawable.
        avatarImage.setImageResource(avatars[PreferenceStore.getInt("selectedAvtar", 0)]);
        userNameText.setText(PreferenceStore.getString("userName", "MM123456789"));
        // Tapping the name hides the TextView, shows the EditText prefilled with the current name
        // and reveals the save button.
        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setVisibility(View.VISIBLE);
                userNameEdit.setFocusable(true);
                userNameText.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                userNameEdit.setText(userNameText.getText().toString());
            }
        });
        // Save reverses the swap and writes the text both to the view and to preferences, so the
        // name survives restarts; empty text is stored as it is.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setVisibility(View.INVISIBLE);
                userNameEdit.setFocusable(true);
                userNameText.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                userNameText.setText(userNameEdit.getText().toString());
                PreferenceStore.putString("userName",""+ userNameEdit.getText().toString());
            }
        });
        // The adapter receives this same array, so tile positions match the index used for the
        // header image.
        avatarAdapter = new AvatarAdapter(this, avatars);
        avatarList.setAdapter(avatarAdapter);
        backButton = (ImageView) findViewById(R.id.back);
        giftButton = (ImageView) findViewById(R.id.gift);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerActivity.this, GiftActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Kept in a field because the ad listeners inflate layouts later, when their loads
        // complete.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adContainer1= (LinearLayout) findViewById(R.id.native_ad_container1);
        nativeAd1 = new NativeAd(this, getString(R.string.native_placement_pruf1));
        // onError and onAdClicked do nothing, so a failed load leaves the container empty.
        nativeAd1.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this field currently holds.
                if (nativeAd1 == null || nativeAd1 != ad) {
                    return;
                }
                // Clears any earlier view registration before the layout is bound and registered
                // again.
                nativeAd1.unregisterView();
                // Passing the container as root attaches the inflated layout to it, and inflate
                // then returns that root, so adLayout1 refers to adContainer1 itself and
                // bindNativeAd searches beneath it.
                adLayout1 = (LinearLayout) inflater.inflate(R.layout.coustom_native_ad_layout, adContainer1);
                bindNativeAd(nativeAd1, adLayout1,context);
                // The AdChoices view is created once per slot and inserted at index 0 so it sits
                // first in the container.
                if (adView1 == null) {
                    adView1 = new AdChoicesView(context, nativeAd1, true);
                    adLayout1.addView(adView1, 0);
                }

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // loadAd is asynchronous; the listener above runs when the result arrives.
        nativeAd1.loadAd();

        // Second slot, same pattern with its own placement string, container and fields.
        adContainer2= (LinearLayout) findViewById(R.id.native_ad_container2);
        nativeAd2 = new NativeAd(this, getString(R.string.native_placement_pruf2));
        nativeAd2.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd2 == null || nativeAd2 != ad) {
                    return;
                }
                nativeAd2.unregisterView();
                adLayout2 = (LinearLayout) inflater.inflate(R.layout.coustom_native_ad_layout, adContainer2);
                bindNativeAd(nativeAd2, adLayout2,context);
                if (adView2 == null) {
                    adView2 = new AdChoicesView(context, nativeAd2, true);
                    adLayout2.addView(adView2, 0);
                }

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd2.loadAd();

        // Third slot, same pattern again.
        adContainer3= (LinearLayout) findViewById(R.id.native_ad_container3);
        nativeAd3 = new NativeAd(this, getString(R.string.native_placement_pruf3));
        nativeAd3.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd3 == null || nativeAd3 != ad) {
                    return;
                }
                nativeAd3.unregisterView();
                adLayout3 = (LinearLayout) inflater.inflate(R.layout.coustom_native_ad_layout, adContainer3);
                bindNativeAd(nativeAd3, adLayout3,context);
                if (adView3 == null) {
                    adView3 = new AdChoicesView(context, nativeAd3, true);
                    adLayout3.addView(adView3, 0);
                }

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd3.loadAd();


    }


    /**
     * Builds a plain-text ACTION_SEND intent whose subject is the app label and whose text is a
     * store link made from the package name; the chooser lets the user pick the target app.
     */
    public void share(View view) {


        // Get app's info: label and package
        ApplicationInfo info = getApplicationInfo();
        // labelRes is the resource id of the manifest label, resolved with getString below.
        int stringId = info.labelRes;
        String appPackage = getPackageName();

        // Prepare sharing intent with default text
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));

        // Generate link
        String appLink = "https://play.google.com/store/apps/details?id=" + appPackage;
        intent.putExtra(Intent.EXTRA_TEXT, "Install application: " + " " + appLink);

        // Initiate intent
        startActivity(Intent.createChooser(intent, "Share link:"));
    }


    public void rate(View view) {
        // The package id is written out here rather than taken from getPackageName; if no
        // installed app handles the market scheme, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=com.talnolix.hotapps.freegames");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void about(View view) {
        startActivity(new Intent(this, AboutUs.class));
    }

    public void feedback(View view) {
        startActivity(new Intent(this, FeedBack.class));
    }


    /**
     * Looks up the icon, title and call-to-action views inside the given layout, fills them from
     * the ad's data and finally registers the whole layout for interaction; the layout must
     * contain the nativeAdIcon1, nativeAdTitle1, nativeAdCallToAction1 and adClick ids or the
     * casts and calls fail.
     */
    protected void bindNativeAd(final NativeAd nativeAd, LinearLayout convertView, Context context) {

        ImageView nativeAdIcon = (ImageView) convertView.findViewById(R.id.nativeAdIcon1);
        TextView nativeAdTitle = (TextView) convertView.findViewById(R.id.nativeAdTitle1);

        final Button nativeAdCallToAction = (Button) convertView.findViewById(R.id.nativeAdCallToAction1);

        // The button text comes from the ad itself.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);


        // Clicking the button, or the adClick area below, re-registers the ad for the button
        // alone, replacing the whole-layout registration made at the end of this method.
        nativeAdCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAd.registerViewForInteraction(nativeAdCallToAction);
            }
        });

        LinearLayout nativeAdClick = (LinearLayout) convertView.findViewById(R.id.adClick);

        nativeAdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAd.registerViewForInteraction(nativeAdCallToAction);
            }
        });


        nativeAdTitle.setText(nativeAd.getAdTitle());

        // The ad library fetches the icon and sets it into the view.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);


        nativeAd.getAdCoverImage();


        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);


        // Done last, after the views are filled, so the whole layout is what the ad library tracks
        // for impressions and clicks.
        nativeAd.registerViewForInteraction(convertView);
    }

    /**
     * One tile per drawable id; the tile whose position equals the stored index shows the selected
     * mark. It is an inner class so its click handler can reach the activity's avatarImage.
     */
    public class AvatarAdapter extends RecyclerView.Adapter {

        int[] avatars;
        private Context context;
        int index = 0;

        public AvatarAdapter(Context context, int[] avatars) {

            this.context = context;
            this.avatars = avatars;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AvatarHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the array does not change while the adapter is in
            // use.
            return position;
        }

        public AvatarHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.avtar_layout_item, parent, false);
            return new AvatarHolder(v);

        }

        /**
         * A tile click stores its position, then notifyDataSetChanged rebinds every tile so the
         * old mark hides and the new one shows, then the header image follows. Example: tapping
         * the fourth tile stores 3, and on rebind only position 3 matches and shows the mark.
         */
        public void bindHolder(AvatarHolder holder, final int position) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.putInt("selectedAvtar", position);
                    AvatarAdapter.this.notifyDataSetChanged();
                    avatarImage.setImageResource(avatars[position]);
                }
            });
            holder.avatarImage.setImageResource(avatars[position]);
            // Preferences are read on every bind, and both branches set visibility because
            // recycled holders keep their previous state.
            if (PreferenceStore.getInt("selectedAvtar", 0) == position) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return avatars.length;
        }


        /**
         * Caches the three view lookups so binding does not repeat findViewById.
         */
        public class AvatarHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView avatarImage, selectedIcon;

            public AvatarHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.mLy);
                avatarImage = (ImageView) itemView.findViewById(R.id.mavtar);
                selectedIcon = (ImageView) itemView.findViewById(R.id.mselected);
            }
        }
    }

}
