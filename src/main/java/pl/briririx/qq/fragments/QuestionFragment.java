/*
 * Shows the current quiz question, its countdown, the player's score and a two-page pager, all
 * driven by game events from the shared main bus. After the views are injected, afterViews
 * registers the anonymous listener, attaches the pager adapter and seeds the score, and onDestroy
 * unregisters that listener. The listener turns each event into a view update or a pager page
 * switch. Updates that can arrive off the main thread go through the @UiThread methods.
 */
package pl.briririx.qq.fragments;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.logging.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.briririx.qq.R;
import pl.briririx.qq.adapters.QuestionFragmentPagerAdapter;
import pl.briririx.qq.events.PointsEarnedGameEvent;
import pl.briririx.qq.events.QuestionChangeGameEvent;
import pl.briririx.qq.events.ShowHintGameEvent;
import pl.briririx.qq.events.TimeChangedGameEvent;
import pl.briririx.qq.gameplay.Game;
import pl.briririx.qq.gameplay.GameService;
import pl.briririx.qq.services.BusService;

@EFragment(R.layout.fragment_question)
public class QuestionFragment extends Fragment {

    private static final String TAG = "QuestionFragment";

    private static final Logger logger = Logger.getLogger(TAG);

	@ViewById
	TextView question;

	@ViewById
	ProgressBar timeProgress;
	
	@ViewById
	TextView time;
	
	@ViewById
	ViewPager pager;
	
	@ViewById
	TextView points;
	
	@Bean
	BusService busService;
	
	@Bean
	GameService gameService;
	
	private QuestionFragmentPagerAdapter adapter;
	
	/**
	 * Subscribes through a separate object rather than the fragment, so exactly this object is
	 * registered in afterViews and removed in onDestroy.
	 */
	Object busListener = new Object() {
		
		@Subscribe
		public void onEvent(ShowHintGameEvent event){
			// Only the first hint (number 0) moves the pager to page 1; later hints leave the
			// current page alone.
			if(event.getNmb() == 0){
				showHintsPage();
			}
		}
		@Subscribe
		public void onEvent(QuestionChangeGameEvent event){
			updateQuestionView();
		}

		@Subscribe
		public void onEvent(PointsEarnedGameEvent event){
			pointsEarned(event);
		}
		
		@Subscribe
		public void onEvent(HintsFragment.GoToAnswerEvent event){
			pager.setCurrentItem(0);
		}
		
		@Subscribe
		public void onEvent(LettersFragment.GoToHintsEvent event){
			pager.setCurrentItem(1);
		}
		
		@Subscribe
		public void onEvent(TimeChangedGameEvent event){
			updateTime(event.getTimeLeft(), event.getTotalTime());
		}
		
	};
	
	@AfterViews
	public void afterViews() {
		busService.getMainBus().register(busListener);
		adapter = new QuestionFragmentPagerAdapter(getChildFragmentManager()); 
		pager.setAdapter(adapter);
		// No game may exist yet when the views are built, so the score falls back to "0" instead
		// of reading from a null game.
		if(gameService.getGame() != null){
			points.setText(gameService.getGame().getPoints() + "");
		}else{
			points.setText("0");
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		busService.getMainBus().unregister(busListener);
	}

	
	/**
	 * Needs a current game and question; the progress bar maximum is set to the full question time
	 * in milliseconds to match the millisecond progress set in updateTime.
	 */
	@UiThread
	public void updateQuestionView(){
		points.setText(gameService.getGame().getPoints() + "");
		question.setText(gameService.getGame().getCurrentQuestion().getQuestion());
		timeProgress.setMax((int) Game.TIME_PER_QUESTION);
	}
	
	@UiThread
	public void showHintsPage(){
		pager.setCurrentItem(1);
	}
	
	@UiThread
	public void updateTime(long timeLeft, long totalTime){
		// Rounds the remaining time up to whole seconds, e.g. 59999 ms shows "60 s" and 500 ms
		// shows "1 s".
		time.setText((timeLeft/1000 +1) + " s");
		timeProgress.setProgress((int) timeLeft);
	}

	protected void pointsEarned(PointsEarnedGameEvent event) {
		points.setText(event.getActualPointsCount() + "");
	}

}
