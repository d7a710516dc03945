/*
 * Supplies the two pages of the question pager by adding fragments to the given manager under the
 * tags "page0" and "page1". instantiateItem reuses a fragment already found by its tag, such as
 * one restored after recreation. Otherwise it queues the addition in a transaction shared by one
 * pager update, which finishUpdate commits and executes at once. A page view is matched to its
 * fragment through the fragment's root view.
 */
package pl.briririx.qq.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import pl.briririx.qq.fragments.HintsFragment_;
import pl.briririx.qq.fragments.LettersFragment_;

/**
 * The two pages of the question screen: the letters (0) and the hints (1)
 */
public class QuestionFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;

	/**
	 * Open only between instantiateItem and finishUpdate of one update; null when nothing is
	 * queued.
	 */
	private FragmentTransaction transaction = null;

	public QuestionFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			// Position 0 gets the letters page, any other position the hints page.
			fragment = position == 0 ? new LettersFragment_() : new HintsFragment_();
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Commits even after state was saved instead of throwing. It then runs the additions
			// at once, so each fragment has its view before isViewFromObject is asked.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
