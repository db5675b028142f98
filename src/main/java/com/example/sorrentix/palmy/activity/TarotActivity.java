/*
 * Runs a tarot draw: a horizontal list of 15 face-down cards lets the user tap four of them, and
 * each tap hides that card and slides the single Dummy image from the tapped spot into the next
 * empty slot (ivOne to ivFour) through updateview and translate. Once the fourth slot is filled
 * the read button appears. Tapping it calls flipimage for slots 0 to 3 at 300 ms intervals, and
 * each call turns its slot and shows a random card number from 1 to 15, skipping numbers the
 * earlier slots hold. The targat flags record which slots are filled, and the random fields hold
 * the drawn numbers shared between the flip callbacks. The show-result button then opens the
 * result screen or the purchase screen, depending on a stored purchase flag.
 */
package com.example.sorrentix.palmy.activity;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sorrentix.palmy.OverlapDecoration;
import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

public class TarotActivity extends AppCompatActivity {
    private Prefs prefs;

    private MoviesAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView tvShowResult;
    private TextView tvReadResult;
    /**
     * One image is reused for every slide: translate places it over the tapped card, animates it
     * to the slot, and then hides it again.
     */
    private ImageView Dummy;
    private ImageView ivOne, ivTwo, ivThree, ivFour;
    /**
     * Card number drawn for each slot, from 1 to 15; it stays 0 until that slot's flip callback
     * runs, and later slots read the earlier fields to avoid repeats.
     */
    private int random1 = 0, random2 = 0, random3 = 0, random4 = 0;

    /**
     * Each flag stays true while its slot is still empty; updateview clears them strictly in the
     * order one, two, three, four.
     */
    private boolean targatone = true;
    private boolean targattwo = true;
    private boolean targatthree = true;
    private boolean targatfour = true;
    Animation animSlideIn;
    String arr [] = { "1" , "2" , "3" , "4" , "5" , "6" , "7", "8" , "9" , "10", "11" , "12" , "13" , "14" , "15" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot);
        // The same fade pair is used on entry, on the back arrow and on system back, so arriving
        // and leaving look alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);

        // Starts the Mobile Ads SDK; the completion callback is empty, so nothing in this screen
        // waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        prefs = new Prefs(TarotActivity.this);
        ivOne = (ImageView) findViewById(R.id.iv_one);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        ivFour = (ImageView) findViewById(R.id.iv_four);
        Dummy = (ImageView) findViewById(R.id.iv_dumy);
        tvReadResult = (TextView) findViewById(R.id.tv_read_result);
        tvShowResult = (TextView) findViewById(R.id.tv_show_result);
        // The show-result listener captures this final local, not the field assigned above,
        // because an anonymous class can only use effectively final locals.
        final Prefs prefs = new Prefs(TarotActivity.this);

        TextView tvLayoutActionbar = (TextView) findViewById(R.id.tvLayoutActionbar);
        TextView tvScreenText = (TextView) findViewById(R.id.tvScreenText);
        TextView tvContinue = (TextView) findViewById(R.id.tvContinue);
        EditText etUserName = (EditText) findViewById(R.id.etUserName);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        final CheckBox cbTerms = (CheckBox) findViewById(R.id.cbTerms);

        tvLayoutActionbar.setText("Tarot");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The transition override has to follow finish so that it applies to this
                // activity's exit.
                TarotActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        tvShowResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase flag is stored as a string and only the exact value "true" opens
                // the result. Any other value opens the purchase screen without finishing, so
                // backing out of it returns to the drawn cards.
                if (prefs.getpurchase().equals("true")){
                    startActivity(new Intent(getApplicationContext(), TarotResultActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), InAppPurchaseActivity.class));
                }
            }
        });

        tvReadResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invisible view receives no taps, so hiding the button here stops a second tap
                // from starting another flip chain.
                tvReadResult.setVisibility(View.INVISIBLE);
                final Handler handler = new Handler();
                // This is a one-element array because the Runnable can only capture an effectively
                // final local, yet the counter must change between runs.
                final int[] i = {0};
                // Flip the four cards one after another
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The post-increment flips the slot at the old value and then advances.
                        // The runs fall at 300, 600, 900 and 1200 ms with positions 0, 1, 2 and 3;
                        // after the fourth run i is 4, so nothing is reposted.
                        flipimage(i[0]++);

                        if (i[0] != 4) {
                            handler.postDelayed(this, 300L);
                        }
                    }
                }, 300L);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list_img);
        mAdapter = new MoviesAdapter();
        // A horizontal, non-reversed layout, so the 15 cards run left to right in position order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TarotActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new OverlapDecoration());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void translate(final View viewToMove, final View target, int[] location) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height and width are only logged and do not affect the placement.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.e("window", height+"-"+width);

        Dummy.setVisibility(View.VISIBLE);
        // location holds window coordinates from getLocationInWindow, while setX and setY are
        // relative to Dummy's parent. The code subtracts a fixed 80 px and 250 px: a card at (300,
        // 900) puts Dummy at (220, 650) before the slide.
        Dummy.setX(location[0] - 80);
        Dummy.setY(location[1]-250);

        Log.e("Click", viewToMove.getX()+"-"+viewToMove.getY());
        // The slide ends at target's own x and y. Its 400 ms duration equals the delay below, so
        // the slot changes its look as the motion finishes.
        Dummy.animate().x(target.getX()).y(target.getY()).setDuration(400).start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewToMove.setVisibility(View.INVISIBLE);
                Dummy.setVisibility(View.INVISIBLE);
                // The slot only gets the card back after the slide, so the card seems to arrive
                // face down.
                target.setBackground(getResources().getDrawable(R.drawable.card));
                Log.d("Handler", "Running Handler");
            }
        }, 400);
    }

    /**
     * Turns the slot picked by position (0 to 3; other values do nothing) with a 500 ms flip
     * animator. Half-way, after 250 ms, it draws a card number and sets the face drawable. Only
     * position 3 also switches the buttons, so a full reading needs all four calls in order.
     */
    private void flipimage(int position){
        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

        if (position == 0) {
            final ObjectAnimator mSetRightOut;
            mSetRightOut = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flip);
            mSetRightOut.setTarget(ivOne);
            // This duration replaces whatever the animator resource sets, and the 250 ms delay
            // below depends on it being 500.
            mSetRightOut.setDuration(500);
            mSetRightOut.start();

            Handler handler = new Handler();
            // The 250 ms delay is half the 500 ms flip, so the face changes at mid-turn while the
            // card is edge-on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int min = 1;
                    int max = 15;
                    Random r = new Random();
                    // nextInt(15) returns 0 to 14 and adding min shifts this to 1 to 15; a raw 0
                    // gives card 1 and a raw 14 gives card 15.
                    int card = r.nextInt(max - min + 1) + min;
                    random1 = card;

                    // Each number N maps to drawable card_N. For slot one the draw is always 1 to
                    // 15, so exactly one branch matches.
                    if (random1 == 1){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_1));
                    } else if (random1 == 2){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_2));
                    } else if (random1 == 3){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_3));
                    } else if (random1 == 4){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_4));
                    } else if (random1 == 5){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_5));
                    } else if (random1 == 6){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_6));
                    } else if (random1 == 7){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_7));
                    } else if (random1 == 8){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_8));
                    } else if (random1 == 9){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_9));
                    } else if (random1 == 10){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_10));
                    } else if (random1 == 11){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_11));
                    } else if (random1 == 12){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_12));
                    } else if (random1 == 13){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_13));
                    } else if (random1 == 14){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_14));
                    } else if (random1 == 15){
                        ivOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_15));
                    }
                    Log.d("Handler", "Running Handler");
                    Log.d("random one", String.valueOf(random1));
                }
            }, 250);
            Log.e("FLIP", "ONE");
        } else if (position == 1){
            final ObjectAnimator mSetRightOut;
            mSetRightOut = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flip);
            mSetRightOut.setTarget(ivTwo);
            mSetRightOut.setDuration(500);
            mSetRightOut.start();

            Handler handler = new Handler();
            // This runs 550 ms after the chain starts (300 + 250), after random1 was set at 250
            // ms, so the exclusion below sees slot one's number.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int min = 1;
                    int max = 15;
                    Random r = new Random();
                    int card = 0;
                    // All 15 draws are made and random2 keeps the last one that differs from
                    // random1, not the first. With random1 = 3, draws 3, 7, 3, 9 leave random2 at
                    // 9 after those four. If every draw equals random1, random2 keeps its earlier
                    // value.
                    for(int i = 0; i< 15; i++){
                        card = r.nextInt(max - min + 1) + min;
                        if (!(card == random1)){
                            random2 = card;
                        }
                    }

                    if (random2 == 1){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_1));
                    } else if (random2 == 2){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_2));
                    } else if (random2 == 3){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_3));
                    } else if (random2 == 4){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_4));
                    } else if (random2 == 5){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_5));
                    } else if (random2 == 6){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_6));
                    } else if (random2 == 7){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_7));
                    } else if (random2 == 8){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_8));
                    } else if (random2 == 9){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_9));
                    } else if (random2 == 10){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_10));
                    } else if (random2 == 11){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_11));
                    } else if (random2 == 12){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_12));
                    } else if (random2 == 13){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_13));
                    } else if (random2 == 14){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_14));
                    } else if (random2 == 15){
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_15));
                    } else {
                        ivTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_5));
                    }
                    Log.d("Handler", "Running Handler");
                    Log.d("random two", String.valueOf(random2));
                }
            }, 250);
            Log.e("FLIP", "TWO");
        } else if (position == 2) {
            final ObjectAnimator mSetRightOut;
            mSetRightOut = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flip);
            mSetRightOut.setTarget(ivThree);
            mSetRightOut.setDuration(500);
            mSetRightOut.start();

            Handler handler = new Handler();
            // Runs at 850 ms (600 + 250), after slots one and two have their numbers.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int min = 1;
                    int max = 15;
                    Random r = new Random();
                    int card = 0;
                    for(int i = 0; i< 15; i++){
                        card = r.nextInt(max - min + 1) + min;
                        // Same last-accepted rule as slot two, but a draw must differ from both
                        // earlier numbers to be kept.
                        if (!(card == random1 || card == random2)){
                            random3 = card;
                        }
                    }

                    if (random3 == 1){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_1));
                    } else if (random3 == 2){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_2));
                    } else if (random3 == 3){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_3));
                    } else if (random3 == 4){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_4));
                    } else if (random3 == 5){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_5));
                    } else if (random3 == 6){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_6));
                    } else if (random3 == 7){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_7));
                    } else if (random3 == 8){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_8));
                    } else if (random3 == 9){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_9));
                    } else if (random3 == 10){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_10));
                    } else if (random3 == 11){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_11));
                    } else if (random3 == 12){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_12));
                    } else if (random3 == 13){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_13));
                    } else if (random3 == 14){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_14));
                    } else if (random3 == 15){
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_15));
                    } else {
                        ivThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_10));
                    }
                    Log.d("Handler", "Running Handler");
                    Log.d("random three", String.valueOf(random3));
                }
            }, 250);
            Log.e("FLIP", "THREE");
        } else if (position == 3){
            final ObjectAnimator mSetRightOut;
            mSetRightOut = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flip);
            mSetRightOut.setTarget(ivFour);
            mSetRightOut.setDuration(500);
            mSetRightOut.start();

            Handler handler = new Handler();
            // Runs at 1150 ms (900 + 250), after the first three numbers are set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int min = 1;
                    int max = 15;
                    Random r = new Random();
                    int card = 0;
                    for(int i = 0; i< 15; i++){
                        card = r.nextInt(max - min + 1) + min;
                        // A draw is kept only if it differs from all three earlier numbers; the
                        // last such draw of the 15 wins.
                        if (!(card == random1 || card == random2 || card == random3)){
                            random4 = card;
                        }
                    }

                    if (random4 == 1){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_1));
                    } else if (random4 == 2){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_2));
                    } else if (random4 == 3){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_3));
                    } else if (random4 == 4){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_4));
                    } else if (random4 == 5){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_5));
                    } else if (random4 == 6){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_6));
                    } else if (random4 == 7){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_7));
                    } else if (random4 == 8){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_8));
                    } else if (random4 == 9){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_9));
                    } else if (random4 == 10){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_10));
                    } else if (random4 == 11){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_11));
                    } else if (random4 == 12){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_12));
                    } else if (random4 == 13){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_13));
                    } else if (random4 == 14){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_14));
                    } else if (random4 == 15){
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_15));
                    } else {
                        ivFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_12));
                    }
                    Log.d("Handler", "Running Handler");
                    Log.d("random four", String.valueOf(random4));
                }
            }, 250);
            Log.e("FLIP", "FOUR");

            // These run at once when the fourth flip starts, not after its face is set 250 ms
            // later, so the show-result button appears while that card is still turning.
            tvReadResult.setVisibility(View.INVISIBLE);
            tvShowResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // This uses the same fade pair as the back arrow, applied after the default back handling
        // finishes the activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Supplies 15 identical face-down card views. One tap counter is shared by all items, so at
     * most four cards can be taken out of the row.
     */
    public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
        /**
         * Counts taps across all cards for as long as the adapter lives; the shown code never
         * resets it.
         */
        private int ClickCount = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView title;

            public MyViewHolder(View view) {
                super(view);
                title = (ImageView) view.findViewById(R.id.iv_card);
                // Every holder starts with the card-back drawable, so all 15 items look the same.
                title.setBackground(getResources().getDrawable(R.drawable.card));
            }
        }

        @Override
        public MoviesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view, parent, false);

            return new MoviesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MoviesAdapter.MyViewHolder holder, final int position) {
            // The listener is reattached on each bind; position is captured only for the log line.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickCount += 1;
                    // Taps after the fourth still raise the count but do nothing else.
                    if (ClickCount <= 4){
                        // GONE removes the card from layout so its neighbours close the gap. The
                        // layout pass runs later, so the location read just below is still the
                        // card's old spot.
                        holder.title.setVisibility(View.GONE);
                        final int location[] = new int[2];
                        holder.itemView.getLocationInWindow(location);
                        Log.e("X"+position, (location[0])+"=="+location[1]);
                        // The count is passed along, but updateview chooses the slot from its own
                        // flags.
                        updateview(location, ClickCount);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // This is fixed at 15, matching the card numbers 1 to 15 that flipimage draws.
            return 15;
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so the ids stay unique across the 15 items.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, and RecyclerView only reuses a holder for the
            // same type. A card hidden with GONE therefore never reappears under another position
            // after scrolling.
            return position;
        }
    }

    /**
     * Fills the first empty slot in order, so the first four taps land in slots one to four
     * whichever cards were tapped. Once all four flags are false, further calls change nothing.
     */
    void updateview(int[] location, int ClickCount){
        if (targatone) {
            translate(Dummy, ivOne, location);
            targatone = false;
        } else if (targattwo) {
            translate(Dummy, ivTwo, location);
            targattwo = false;
        } else if (targatthree) {
            translate(Dummy, ivThree, location);
            targatthree = false;
        }   else if (targatfour) {
            translate(Dummy, ivFour, location);
            targatfour = false;
            // The read button appears as the fourth slide starts, before its 400 ms animation and
            // card-back swap have finished.
            tvReadResult.setVisibility(View.VISIBLE);
        }
    }
}
