/*
 * Shows up to four hint text views for the current question and drives them from events on the
 * main bus. Once views exist, it registers a listener, posts InitializedEvent and restores
 * visibility from the saved hintsShown index. A ShowHintGameEvent sets that index and animates
 * hints in or out, while a QuestionChangeGameEvent clears all texts and hides every hint at once.
 * Both navigation clicks post GoToAnswerEvent, and the listener stays registered until onDestroy.
 */
package pl.briririx.qq.fragments;

import android.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.logging.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.briririx.qq.R;
import pl.briririx.qq.events.InitializedEvent;
import pl.briririx.qq.events.QuestionChangeGameEvent;
import pl.briririx.qq.events.ShowHintGameEvent;
import pl.briririx.qq.gameplay.GameService;
import pl.briririx.qq.services.BusService;

@EFragment(R.layout.fragment_hints)
public class HintsFragment extends Fragment {

    private final static String TAG = "HintsFragment";
    private final static Logger logger = Logger.getLogger(TAG);

    @Bean
    BusService busService;

    @Bean
    GameService gameService;

    @ViewById
    TextView hint1;

    @ViewById
    TextView hint2;

    @ViewById
    TextView hint3;

    @ViewById
    TextView hint4;

    /**
     * Index of the last hint to show, with -1 meaning none. Example: a value of 1 shows hint1 and
     * hint2. It is saved as instance state so afterViews can restore it after recreation.
     */
    @InstanceState
    int hintsShown = -1;

    /**
     * The bus subscriptions live on this anonymous object, which is the object afterViews
     * registers and onDestroy unregisters.
     */
    Object busListener = new Object() {

        @Subscribe
        public void onEvent(ShowHintGameEvent e) {
            // The event number is the highest index to show. Example: 2 reveals hints 0 to 2 and
            // hides hint 3.
            hintsShown = e.getNmb();
            showHideHints();
        }

        @Subscribe
        public void onEvent(QuestionChangeGameEvent e) {
            // Clears the hints without animation and sets hintsShown back to -1.
            hardResetView();
        }
    };

    @AfterViews
    public void afterViews() {
        // Registering before posting lets this fragment receive any hint event posted in response
        // to InitializedEvent.
        busService.getMainBus().register(busListener);
        busService.getMainBus().post(new InitializedEvent());
        // The animated pass fills in hint texts, and the hard pass then fixes final visibility
        // directly so restored hints appear at once.
        showHideHints();
        hardShowHideHints();
    }

    // sets visibility directly, without animations
    private void hardShowHideHints() {
        for (int i = 0; i < 4; i++) {
            // With hintsShown at -1, no index passes this test, so every hint ends up invisible.
            if (i <= hintsShown) {
                getHintView(i).setVisibility(View.VISIBLE);
            } else {
                getHintView(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(busListener);
    }

    @Click(R.id.goToHintsFragment)
    public void onGoToHintsClicked() {
        busService.getMainBus().post(new GoToAnswerEvent());
    }

    @Click(R.id.arrowLeft)
    public void onArrowLeftClicked() {
        busService.getMainBus().post(new GoToAnswerEvent());
    }

    private void showHideHints() {
        for (int i = 0; i < 4; i++) {
            if (i <= hintsShown) {
                showHint(i);
            } else {
                hideHint(i);
            }
        }
    }

    /**
     * Maps 0 to 3 onto hint1 to hint4 and returns null for any other number.
     */
    TextView getHintView(int nmb) {
        TextView tv = null;
        switch (nmb) {
            case 0:
                tv = hint1;
                break;
            case 1:
                tv = hint2;
                break;
            case 2:
                tv = hint3;
                break;
            case 3:
                tv = hint4;
                break;
        }
        return tv;
    }

    @UiThread
    public void hideHint(int nmb) {
        disappearView(getHintView(nmb));
    }

    @UiThread
    public void showHint(int nmb) {
        TextView tv = getHintView(nmb);
        // Only hints that exist for the current question get text and are shown. Example: with two
        // hints and index 3, views 2 and 3 are not touched and keep their earlier state.
        if (nmb < gameService.getGame().getCurrentQuestion().getHints().size()) {
            tv.setText(gameService.getGame().getCurrentQuestion().getHints().get(nmb));
            appearView(tv);
        }
    }

    /**
     * Animated counterpart of hardResetView; unlike it, this leaves hintsShown unchanged.
     */
    @UiThread
    public void resetView() {
        logger.info("resetView");
        resetTexts();
        disappearView(hint1);
        disappearView(hint2);
        disappearView(hint3);
        disappearView(hint4);
    }

    public void resetTexts() {
        hint1.setText("");
        hint2.setText("");
        hint3.setText("");
        hint4.setText("");
    }

    public void hardResetView() {
        resetTexts();
        hint1.setVisibility(View.INVISIBLE);
        hint2.setVisibility(View.INVISIBLE);
        hint3.setVisibility(View.INVISIBLE);
        hint4.setVisibility(View.INVISIBLE);
        hintsShown = -1;
    }

    public void appearView(final View view) {
        // An already visible view is skipped, so repeated show events do not replay the animation;
        // the view becomes visible when the animation starts.
        if (view.getVisibility() != View.VISIBLE) {
            Animation scaleAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.animator.hint_appear);
            view.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void disappearView(final View view) {
        // The view is set invisible only when the animation ends, so the disappear animation stays
        // on screen until it finishes.
        if (view.getVisibility() != View.INVISIBLE) {
            Animation scaleAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.animator.hint_disappear);
            view.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    public static class GoToAnswerEvent {

    }

}
