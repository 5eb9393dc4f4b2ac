/*
 * Plays a one-second intro animation and then steps through five tutorial images, one image for
 * each Next press. When the pages run out, it saves "KeyTutorial"="Y" and opens MenuActivity. The
 * intro listeners and TutorialShowListener receive the activity itself, and requestShowPage gives
 * outside callers access to the private showPage. showPage hides the bottom bar while each image
 * fades in. Back works like Next only while that bar is visible.
 */
package kr.co.pelnolin.android.smartbranch.activity.tutorial;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.android.smartbranch.activity.menu.MenuActivity;
import kr.co.pelnolin.finlab.app.appiron.IntroAnimationListener;
import kr.co.pelnolin.finlab.app.appiron.PrefsStore;
import kr.co.pelnolin.finlab.app.appiron.TutorialHeightAnimator;
import kr.co.pelnolin.finlab.app.appiron.TutorialShowListener;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

/**
 * 튜토리얼 화면
 *
 *
 */
public class TutorialActivity extends BaseActvity {

	/**
	 * Index of the next image to show; a value of 5 means all five have been shown.
	 */
	private int pageIndex = 0;
	private int[] tutorialImages ={R.drawable.tutorial1, 
			R.drawable.tutorial2, R.drawable.tutorial3, R.drawable.tutorial4, R.drawable.tutorial5};
	public ImageView logoImage;
	public LinearLayout containerLayout;
	public ImageView tutorialImage;
	public LinearLayout bottomLayout;
	public Button nextButton;
	public Button skipButton;

	public static void requestShowPage(TutorialActivity activity) {
		activity.showPage();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		logoImage = (ImageView) findViewById(R.id.imageLogo);
		containerLayout = (LinearLayout) findViewById(R.id.container);
		tutorialImage = (ImageView) findViewById(R.id.imageTutorial);
		bottomLayout = (LinearLayout) findViewById(R.id.btmLayout);
		nextButton = (Button) findViewById(R.id.btnNext);
		skipButton = (Button) findViewById(R.id.btnSkip);

		// Starts hidden, so Back is ignored until the bar is shown again.
		bottomLayout.setVisibility(View.GONE);

		nextButton.setTypeface(FontManager.getFont());
		skipButton.setTypeface(FontManager.getFont());
		
		startIntroAnimation();
	}

	@Override
	public void onBackPressed() {
		// 하단 영역이 보여지지 않는 경우
		if(bottomLayout.getVisibility() != View.VISIBLE){
			// While the bar is hidden, Back is swallowed completely and cannot leave the tutorial.
			return;
		}
		OnclickNext(null);
	}

	private void startIntroAnimation() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The float goes from 0 to 1 over 1000 ms, and TutorialHeightAnimator gets each
        // intermediate value.
        valueAnimator.setDuration(1000);
        valueAnimator.addListener(new IntroAnimationListener(this));
        valueAnimator.addUpdateListener(new TutorialHeightAnimator(this));
        valueAnimator.start();		
	}
	
	/**
	 * Skip 버튼 클릭
	 * 
	 * @param view
	 */
	public void OnclickSkip(View view){
		// The flag is saved before MenuActivity starts, and finish removes the tutorial from the
		// back stack.
		PrefsStore.savePreference(this, "KeyTutorial", "Y");
		Intent intent = new Intent(TutorialActivity.this, MenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Next 버튼 클릭
	 * 
	 * @param view
	 */
	public void OnclickNext(View view){
		// Example: after the fifth image pageIndex is 5, so the next press saves the flag and
		// leaves instead of showing a page.
		if(pageIndex >= tutorialImages.length){
			OnclickSkip(null);
			return;
		}
		
		showPage();
	}
	
	private void showPage(){
		// The bar is hidden on every call, even when the index check below returns early.
		bottomLayout.setVisibility(View.GONE);
		
		if(pageIndex >= tutorialImages.length) {
			return;
		}
		
		// On index 4, the last image, Skip is removed and the button text becomes the start label.
		if(pageIndex == tutorialImages.length -1){
			skipButton.setVisibility(View.GONE);
			nextButton.setText(R.string.start);
		}else{
			nextButton.setText(R.string.next);
		}
		int resourceId = tutorialImages[pageIndex];
		tutorialImage.setImageResource(resourceId);
		tutorialImage.setVisibility(View.VISIBLE);
		// 튜토리얼 오버레이 표시
		tutorialImage.setAlpha(0f);
		tutorialImage.animate()
		.alpha(1f)
		.setDuration(1000)
		.setListener(new TutorialShowListener(this));
		// The index is incremented after the image is set, so it counts the images already shown.
		pageIndex++;
	}
}
