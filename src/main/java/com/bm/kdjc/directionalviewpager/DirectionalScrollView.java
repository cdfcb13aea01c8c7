/*
 * Runs a small state machine over touch events so one scroll view can both pull down a refresh
 * header and hand upward drags at its end to an enclosing pager. onInterceptTouchEvent and
 * onTouchEvent share downY, lastMoveY and canScroll. onTouchEvent alone moves state through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and changeHeaderViewByState applies each
 * state's arrow, progress, text and padding. Build the view, add content with addChild and set the
 * listener before the first pull; the owner must call onRefreshComplete after each refresh or the
 * header stays shown.
 */
package com.bm.kdjc.directionalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.kdjc.R;

/**
 * Pull-to-refresh ScrollView for the first page of the vertical DirectionalViewPager.
 * <p>
 * Its only child is a column holding the refresh header (refresh_head, hidden above the top)
 * and the content added with addChild. Pulling down at the top uncovers the header; letting go
 * once it is fully out starts a refresh (OnRefreshListener.onRefresh), and onRefreshComplete
 * hides it again.
 * <p>
 * At the bottom end, a further upward drag belongs to the pager around it: the view then stops
 * taking upward drags (setCanScorll(false) state) until it is given them back with
 * setCanScorll(true), or the user drags it downwards.
 */
public class DirectionalScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The header states; the values are only compared with each other, never stored or shown.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/** Finger distance per pixel of header uncovered. */
	private static final int RATIO = 3;

	private LinearLayout innerLayout;
	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; a top padding of -headHeight hides the header, and 0 shows
	 * it fully.
	 */
	private int headHeight;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private int state = DONE;
	/** Whether the start of the pull has been recorded for the current gesture. */
	private boolean isRecored;
	private int startY;
	/** Whether the header went from "release" back to "pull" (the arrow turns back). */
	private boolean isBack;
	private OnRefreshListener refreshListener;

	/** false once the content is at its end and upward drags are left to the pager. */
	private boolean canScroll = true;
	/**
	 * downY is the gesture's start, set on every ACTION_DOWN; lastMoveY is the previous move's y,
	 * so each move can tell which way it went.
	 */
	private float downY;
	private float lastMoveY;

	public DirectionalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);

		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		headView = LayoutInflater.from(context).inflate(R.layout.refresh_head, innerLayout, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not laid out yet, so it is measured by hand to learn its height before it
		// is hidden with negative padding.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		innerLayout.addView(headView);
		// A ScrollView takes one child, so innerLayout is that child and content has to go through
		// addChild.
		addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Turns the arrow 180 degrees about its centre; fillAfter keeps it turned after the
		// animation ends, and reverseAnimation turns it back.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// Starts in DONE, so the header begins hidden with the pull text.
		changeHeaderViewByState();
	}

	/**
	 * Puts the content below the refresh header.
	 */
	public void addChild(View child) {
		innerLayout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Sets the "last updated" line of the header.
	 */
	public void setHeadViewTime(String time) {
		lastUpdatedTextView.setText(time);
	}

	/**
	 * Hides the header after a refresh. Does nothing when no refresh is running.
	 */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			state = DONE;
			changeHeaderViewByState();
		}
	}

	/**
	 * true gives upward drags back to the content (the pager calls it when it is back on this
	 * page).
	 */
	public void setCanScorll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Masking drops the pointer index bits, so secondary-pointer events fall to default.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastMoveY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Compared with the gesture's start, not the last move, so any net downward drag gives
			// scrolling back. Returning false also skips super, so ScrollView does not start its
			// own drag from this event.
			if (ev.getY() > downY) {
				canScroll = true;
			} else if (ev.getY() < downY && (!canScroll || isAtBottom())) {
				// Pushed up at the end: the drag is left to the pager.
				canScroll = false;
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastMoveY = downY;
			// Records the pull start only when the content is at its top, and only once per
			// gesture.
			if (getScrollY() == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go short of the full header just hides it; letting go past it pins the
			// header and calls the listener once. REFRESHING and DONE are left as they are.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			// Cleared so the next gesture records a fresh start.
			isRecored = false;
			isBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			boolean up = tempY < lastMoveY;
			if (tempY > lastMoveY) {
				canScroll = true;
			}
			lastMoveY = tempY;

			// If the gesture began with the content scrolled, the pull is measured from the first
			// move that reaches the top.
			if (!isRecored && getScrollY() == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Integer division: with headHeight 60, the finger must go 180 px below startY
				// before pulled reaches 60 and the state becomes RELEASE_TO_REFRESH; a move of 90
				// px gives 30, which stays PULL_TO_REFRESH.
				int pulled = (tempY - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					if (pulled < headHeight && pulled > 0) {
						// Pushed back up: letting go now would not refresh.
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (pulled <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					if (pulled >= headHeight) {
						state = RELEASE_TO_REFRESH;
						isBack = false;
						changeHeaderViewByState();
					} else if (pulled <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) {
					if (pulled > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}
				// Returning before super keeps ScrollView from scrolling. Padding pulled -
				// headHeight runs from -60 (hidden) at pulled 0 to 0 (full) at pulled 60, and
				// beyond that adds space above.
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// The header follows the finger; the content does not scroll meanwhile.
					headView.setPadding(0, pulled - headHeight, 0, 0);
					return true;
				}
			}
			// Consumes the move without scrolling, and clearing the disallow flag lets the parent
			// intercept the following events.
			if (up && (!canScroll || isAtBottom())) {
				// Pushed on past the end: the view keeps still and lets the pager take the drag.
				canScroll = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * With no child the view counts as at its end, so every upward drag goes to the pager.
	 */
	private boolean isAtBottom() {
		View child = getChildAt(0);
		if (child == null) {
			return true;
		}
		// For example, with a child 1500 px high, a view 800 px high and no padding, the end is
		// reached once scrollY is at least 700.
		return getScrollY() + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	/**
	 * Only REFRESHING and DONE set the padding here; in the pull states onTouchEvent sets it on
	 * every move.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.release_to_refresh);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			arrowImageView.clearAnimation();
			// The reverse turn plays only when coming back from RELEASE_TO_REFRESH, and isBack is
			// consumed so it plays once.
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case REFRESHING:
			// Shows the header at its natural height for as long as the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		case DONE:
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	/**
	 * Measures a view that is not laid out yet, to learn its height.
	 */
	private void measureView(View child) {
		// A view inflated with a parent and attachToRoot false already has layout params; the
		// fallback covers views that have none.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		// A fixed height is measured exactly; otherwise UNSPECIFIED lets the view report its
		// natural height.
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
