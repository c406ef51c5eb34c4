/*
 * Runs a loan simulation screen built from fragments: the calculation input, two result views, the
 * car info and an inquiry form chosen by login state. A LoanCalculationModel is the shared state.
 * onCreate takes it from saved state or intent extras, onLoanModelChanged replaces it when the
 * calculation fragment reports edits, onSaveInstanceState stores it, and finishWithResult hands it
 * back to the caller. Inquiry work goes to an InquiryHalfModalController, which this activity
 * feeds with results from child activities (routed through onActivityResult) and with city lists
 * fetched by prefecture code. After login, UserDataCallback fills the controller's inquiry
 * request, then submits the inquiry or refreshes the half-modal, and onStop cancels any pending
 * fetches.
 */
package net.obleza.cssroid.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import app.api.request.ApiRequestFactory;
import cart.animation.CartAnimatorFactory;
import app.detail.equip.DetailFormatUtil;
import app.detail.equip.InquiryListener;
import app.inquiry3.InquiryHalfModalController;
import app.api.core.SingleRequestTask;

import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.LoanCalculationModel;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.fragment.detail.BaseCarDetailHalfModalInquiryInputFragment;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;
import net.obleza.cssroid.fragment.detail.LoanAdsorptionCalculatingResultFragment;
import net.obleza.cssroid.fragment.detail.LoanCalculatingResultFragment;
import net.obleza.cssroid.fragment.detail.LoanCalculationFragment;
import net.obleza.cssroid.fragment.detail.LoanCarInfoFragment;
import net.obleza.cssroid.fragment.detail.LoanInquiryLoginFragment;
import net.obleza.cssroid.fragment.detail.LoanInquiryNonLoginFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * Implements five listener roles so the calculation, result and inquiry fragments all report back
 * to this one activity, which then forwards the work to the controller or to other fragments.
 */
public class LoanSimulatorActivity extends BaseFragmentActivity implements View.OnClickListener, InquiryListener,
		LoanCalculationFragment.LoanCalculationListener, LoanAdsorptionCalculatingResultFragment.SimulationResultsListener, BaseCarDetailHalfModalInquiryInputFragment.InputFragmentHost {

	private RelativeLayout rootLayout;
	private VerticalScrollView scrollView;
	/**
	 * Current simulation conditions, and the value placed in the result intent when the screen
	 * finishes.
	 */
	private LoanCalculationModel loanModel;
	/**
	 * Package-private so UserDataCallback can pass it to the half-modal fragment when it refreshes
	 * the inquiry data.
	 */
	Usedcar4ListDto carListDto;
	private Usedcar4DetailDto carDetailDto;
	private RelativeLayout resultLayout;
	/**
	 * Floating result container that the scroll listener shows or hides against resultLayout.
	 */
	private FragmentContainerView adsorptionResultContainer;

	/**
	 * Created in onCreate after the inquiry form fragment is added, and set to null in onDestroy;
	 * UserDataCallback reaches it directly to submit inquiries.
	 */
	InquiryHalfModalController inquiryController = null;
	private TouchDisabledFrameLayout halfModalBackgroundLayout;
	/**
	 * Assigned in onPrepareOptionsMenu, so it is null until the menu has been prepared;
	 * UserDataCallback hides it once user data arrives.
	 */
	MenuItem loginInquiryMenuItem;
	private MenuItem favoriteMenuItem;
	private LinearLayout halfModalRootLayout;
	private androidx.appcompat.widget.Toolbar toolBar;
	/**
	 * Replaced only when a returned intent carries a non-null FavoriteListDto, so a result without
	 * that extra keeps the previous list.
	 */
	FavoriteListDto favoriteList = null;
	/**
	 * Set only in onCreate, so later choices between the login and non-login paths use the state
	 * from when the screen opened.
	 */
	private boolean isLoggedIn = false;

	private void showAdsorptionResult() {
		LoanAdsorptionCalculatingResultFragment fragment = LoanAdsorptionCalculatingResultFragment.newInstance();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Tagging with TAG is what lets getAdsorptionResultFragment find this instance later, and
		// replace (not add) swaps out any fragment already in the container instead of stacking a
		// second one.
		fragmentTransaction.replace(R.id.adsorption_loan_calculating_result, fragment, LoanAdsorptionCalculatingResultFragment.TAG);
		fragmentTransaction.commit();
	}

	private void showLoanResult() {
		LoanCalculatingResultFragment fragment = LoanCalculatingResultFragment.newInstance();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.loan_calculating_result, fragment, LoanCalculatingResultFragment.TAG);
		fragmentTransaction.commit();
	}

	private void showLoanCalculation() {
		// The fragment starts from loanModel as resolved in onCreate, so after recreation it shows
		// the saved conditions rather than the ones from the intent.
		LoanCalculationFragment fragment = LoanCalculationFragment.newInstance(carDetailDto, loanModel);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.loan_calculation, fragment, LoanCalculationFragment.TAG);
		fragmentTransaction.commit();
	}

	private void showCarInfo() {
		LoanCarInfoFragment fragment = LoanCarInfoFragment.newInstance(carListDto, carDetailDto);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.loan_car_info, fragment, LoanCarInfoFragment.TAG);
		fragmentTransaction.commit();
	}

	private void showLoginInquiry() {
		LoanInquiryLoginFragment fragment = LoanInquiryLoginFragment.newInstance(carDetailDto);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Both inquiry fragments use the same container, so only one of the login and non-login
		// forms is present at a time.
		fragmentTransaction.replace(R.id.loan_inquiry, fragment, LoanInquiryLoginFragment.TAG);
		fragmentTransaction.commit();
	}

	private void showNonLoginInquiry() {
		LoanInquiryNonLoginFragment fragment = LoanInquiryNonLoginFragment.newInstance(carDetailDto);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.loan_inquiry, fragment, LoanInquiryNonLoginFragment.TAG);
		fragmentTransaction.commit();
	}

	/**
	 * Returns null until a half-modal parent fragment has been added under its TAG; callers in
	 * this class and in UserDataCallback depend on that lookup.
	 */
	CarDetailInquiryHalfModalParentFragment getHalfModalParentFragment() {
		return (CarDetailInquiryHalfModalParentFragment) getSupportFragmentManager()
				.findFragmentByTag(CarDetailInquiryHalfModalParentFragment.TAG);
	}

	private LoanAdsorptionCalculatingResultFragment getAdsorptionResultFragment() {
		return (LoanAdsorptionCalculatingResultFragment) getSupportFragmentManager().findFragmentByTag(LoanAdsorptionCalculatingResultFragment.TAG);
	}

	private LoanCalculatingResultFragment getLoanResultFragment() {
		return (LoanCalculatingResultFragment) getSupportFragmentManager().findFragmentByTag(LoanCalculatingResultFragment.TAG);
	}

	private LoanCalculationFragment getLoanCalculationFragment() {
		return (LoanCalculationFragment) getSupportFragmentManager().findFragmentByTag(LoanCalculationFragment.TAG);
	}

/**
 * Does nothing while the half-modal is shown. Otherwise it clears focus in the calculation
 * fragment's view, then returns loanModel with RESULT_OK under the same class-name key that
 * onCreate reads.
 */
private void finishWithResult(boolean isHalfModalShown) {
		if (isHalfModalShown) {
			return;
		}
		LoanCalculationFragment loanCalcFragment = getLoanCalculationFragment();
		if (loanCalcFragment != null && loanCalcFragment.getView() != null) {
			loanCalcFragment.getView().clearFocus();
		}
		Intent data = new Intent();
		data.putExtra(LoanCalculationModel.class.getName(), loanModel);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * No-op unless isHalfModalShown holds. If it does, the fragment handles its own back step, the
	 * keyboard is hidden through onLoanInputStart and the soft-input mode is reset to
	 * ADJUST_NOTHING.
	 */
	private void closeHalfModal() {
		CarDetailInquiryHalfModalParentFragment halfModal = getHalfModalParentFragment();
		if (!isHalfModalShown()) {
			return;
		}
		halfModal.onBackPressed();
		onLoanInputStart();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	private void setupToolbar() {
		toolBar = findViewById(R.id.tool_bar);
		toolBar.setTitle(getTitle());
		setSupportActionBar(toolBar);
		enableHomeAsUp();
	}

	/**
	 * The modal counts as shown only when both the background layer is VISIBLE and the parent
	 * fragment exists; either one alone yields false.
	 */
	private boolean isHalfModalShown() {
		CarDetailInquiryHalfModalParentFragment halfModal = getHalfModalParentFragment();
		return halfModalBackgroundLayout.getVisibility() == View.VISIBLE && halfModal != null;
	}

	/**
	 * On RESULT_CANCELED the inquiry is closed only when an operation flag exists and the first
	 * operation opened the half-modal; any other cancel leaves state untouched.
	 */
	private void handleInquiryResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			if (inquiryController.getOperationFlag() == null || !inquiryController.isFirstOperationOpen()) {
				return;
			}
			closeInquiry();
		} else if (resultCode == Activity.RESULT_OK) {
			// Each extra is copied into the controller, and a missing parcelable becomes null. The
			// "showQuestionEdit" extra feeds setCartMode and "showZipCodeEdit" feeds
			// setHalfModalShown; fetchUserData later reads them back through isCartMode and
			// isHalfModalShown.
			inquiryController.setRequest(data.getParcelableExtra(InquiryRequestDto.class.getName()));
			InquirySelectionStateDto updatedState = data.getParcelableExtra(InquirySelectionStateDto.class.getName());
			inquiryController.setResultIssue(data.getParcelableExtra(InquiryResultIssueDto.class.getName()));
			inquiryController.setOperationFlag(data.getParcelableExtra(InquiryInputFormOperationFlagDto.class.getName()));
			inquiryController.setCartMode(data.getBooleanExtra("showQuestionEdit", false));
			inquiryController.setHalfModalShown(data.getBooleanExtra("showZipCodeEdit", false));
			inquiryController.setCityList(data.getParcelableExtra(CityMstListDto.class.getName()));
			FavoriteListDto cart = data.getParcelableExtra(FavoriteListDto.class.getName());
			if (cart != null) {
				favoriteList = cart;
			}
			// Only in the first-operation case is the returned selection pushed to the half-modal,
			// and only then, with a prefecture name present, is the city master fetched again for
			// the request's prefecture code.
			if (inquiryController.isFirstOperationOpen()) {
				getHalfModalParentFragment().setSelectionState(updatedState);
				if (inquiryController.hasPrefectureName()) {
					cityListRequest = ApiRequestFactory.fetchCityMst(this, new CityListCallback(this, null, true) {
						@Override
						public void onSuccess(List<CityMstDto> cityMstDtoList) {
							super.onSuccess(cityMstDtoList);
							// The fetched cities are written into the city list object taken from
							// the returned intent.
							inquiryController.getCityList().setCityMstDtos(cityMstDtoList);
						}

						@Override
						public void onError(int errorCode) {
							super.onError(errorCode);
							// Blanks both fields so the request holds no prefecture or
							// municipality whose city list failed to load.
							inquiryController.getRequest().setPrefectureName("");
							inquiryController.getRequest().setMunicipality("");
						}
					}, inquiryController.getRequest().getPrefectureCd());
				}
			}
		}
	}

	/**
	 * Holds the most recent city-master fetch from this class or from UserDataCallback; each new
	 * fetch overwrites it, and onStop cancels whatever is left.
	 */
	SingleRequestTask<List<CityMstDto>> cityListRequest;

	/**
	 * Result code -13 closes the inquiry. -14 reloads cities when the user is now logged in and
	 * forwards any returned cart list. RESULT_OK (-1) moves the controller on to its next step;
	 * the codes differ, so at most one branch acts.
	 */
	private void handleLoginResult(int resultCode, Intent data) {
		if (resultCode == -13) {
			closeInquiry();
			return;
		}
		if (resultCode == -14) {
			if (LoginManager.isLoggedIn(this)) {
				loadCityListForInquiry();
			}
			if (data != null) {
				FavoriteListDto cart = data.getParcelableExtra(FavoriteListDto.class.getName());
				if (cart != null) {
					favoriteList = cart;
				}
				if (getHalfModalParentFragment() != null) {
					getHalfModalParentFragment().setReturnedCartList(favoriteList);
				}
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			boolean skipToForm = false;
			if (data != null) {
				// Defaults to false, so a result without this extra lets the controller choose its
				// usual next step.
				skipToForm = data.getBooleanExtra("isTransitionInputForm", false);
				FavoriteListDto cart = data.getParcelableExtra(FavoriteListDto.class.getName());
				if (cart != null) {
					favoriteList = cart;
				}
				if (getHalfModalParentFragment() != null) {
					getHalfModalParentFragment().setReturnedCartList(favoriteList);
				}
			}
			// The controller receives the current favoriteList, including one just updated from
			// the returned intent.
			inquiryController.navigateAfterInput(skipToForm, getHalfModalParentFragment(), favoriteList);
		}
	}

	/**
	 * Handles the login web view started with request code 2 from the options menu. Result code 3
	 * shows the network error dialog; for any other code the user data is fetched, but only if the
	 * user is now logged in.
	 */
	private void handleNetworkResult(int resultCode) {
		if (resultCode == 3) {
			AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
			return;
		}
		if (LoginManager.isLoggedIn(getApplicationContext())) {
			fetchUserData(LoginManager.getInstance().getToken(getApplicationContext()));
		}
	}

	/**
	 * Passes the controller's current request, city list, result issue and operation flag plus
	 * both booleans to UserDataCallback, which fills in the request it was given and reuses the
	 * rest to refresh the half-modal.
	 */
	private void fetchUserData(String token) {
		InquiryRequestDto inquiryRequest = inquiryController.getRequest();
		CityMstListDto cityListDto = inquiryController.getCityList();
		InquiryResultIssueDto resultIssue = inquiryController.getResultIssue();
		InquiryInputFormOperationFlagDto operationFlag = inquiryController.getOperationFlag();
		boolean questionEditFlag = inquiryController.isCartMode();
		boolean zipCodeEditFlag = inquiryController.isHalfModalShown();

		// This activity is passed twice, once as the owner and once as the host used for context.
		LoginManager.getInstance().requestUserData(this, new UserDataCallback(this, inquiryRequest, this, cityListDto, resultIssue, operationFlag, questionEditFlag, zipCodeEditFlag), token);
	}

	private void removeHalfModalParent() {
		if (getHalfModalParentFragment() != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(getHalfModalParentFragment());
			fragmentTransaction.commit();
		}
	}

	/**
	 * Removes the fragment before resetting the controller, so the controller's state is cleared
	 * after the modal UI is gone.
	 */
	private void closeInquiry() {
		removeHalfModalParent();
		inquiryController.resetState();
	}

	private void setupScrollListener() {
		// getGlobalVisibleRect returns true when any part of resultLayout is on screen. The
		// floating adsorption result is then hidden and shown again once the in-page result
		// scrolls away, so the two result views do not show at the same time.
		scrollView.setScrollToInquiryListener(new VerticalScrollView.ScrollToInquiryListener() {
			@Override
			public void onScrollTriggered() {
				Rect visibleRect = new Rect();
				if (resultLayout != null) {
					if (resultLayout.getGlobalVisibleRect(visibleRect)) {
						adsorptionResultContainer.setVisibility(View.GONE);
					} else {
						adsorptionResultContainer.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Package-private so UserDataCallback can call it. It does nothing without a prefecture name,
	 * and on success it creates the city list if needed before filling it and pushing it to the
	 * half-modal, if one exists.
	 */
	void loadCityListForInquiry() {
		if (!inquiryController.hasPrefectureName()) {
			return;
		}
		cityListRequest = ApiRequestFactory.fetchCityMst(this, new CityListCallback(this, null, true) {
			@Override
			public void onSuccess(List<CityMstDto> cityMstDtoList) {
				super.onSuccess(cityMstDtoList);
				if (inquiryController.getCityList() == null) {
					inquiryController.setCityList(new CityMstListDto());
				}
				inquiryController.getCityList().setCityMstDtos(cityMstDtoList);
				if (getHalfModalParentFragment() != null) {
					getHalfModalParentFragment().setCityMstList(inquiryController.getCityList());
				}
			}

			@Override
			public void onError(int errorCode) {
				super.onError(errorCode);
				inquiryController.getRequest().setPrefectureName("");
				inquiryController.getRequest().setMunicipality("");
			}
		}, inquiryController.getRequest().getPrefectureCd());
	}

	// InquiryInputFormを表示する背景の色を呼び出し元から設定する。
	@Override
	public void setBackgroundRes(int resId) {
		inquiryController.setContentBackground(resId);
	}

	@Override
	public void onCountChanged(int count) {
		// Reports the new count together with the current car detail.
		sendUsedcar4DetailToState(carDetailDto, count);
	}

	@Override
	public void setTopMarginDp(int topMarginDp) {
		inquiryController.setTopMarginDp(topMarginDp);
	}

	/**
	 * If the user was logged in at onCreate, or no controller exists yet, the full inquiry input
	 * screen opens. Otherwise the inquiry is submitted directly only when the cart animator is
	 * disabled, the half-modal fragment exists and DetailFormatUtil.isInquiryReady accepts the
	 * state and request. Example: with no half-modal added yet, the second check fails and
	 * showInquiryDialog runs instead.
	 */
	@Override
	public void bindSelectionState(InquirySelectionStateDto state) {
		if (isLoggedIn || inquiryController == null) {
			NavigationIntents.openInquiryInputWithSelection(this, carListDto, state);
		} else {
			inquiryController.clearDetailText();
			if (CartAnimatorFactory.create(this).isEnabled()
					|| getHalfModalParentFragment() == null
					|| !DetailFormatUtil.isInquiryReady(this, state, inquiryController.getRequest())) {
				showInquiryDialog(state);
			} else {
				inquiryController.submitInquiry(getHalfModalParentFragment(), state, favoriteList);
			}
		}
	}

	@Override
	public void onSelectionChanged() {
		// Opens the inquiry input screen without any selection state, unlike bindSelectionState.
		NavigationIntents.openInquiryInput(this, carListDto);
	}

	@Override
	public void onLoanModelChanged(LoanCalculationModel loanModel) {
		// Activityがもっているデータを更新しておく
		this.loanModel = loanModel;

		// Both result fragments are redrawn only when both are found; the model stored above is
		// kept either way, so saving and finishing still see the latest edit.
		LoanCalculatingResultFragment loanCalc = getLoanResultFragment();
		LoanAdsorptionCalculatingResultFragment adsorption = getAdsorptionResultFragment();
		if (loanCalc != null && adsorption != null) {
			loanCalc.showCalculationResult(loanModel);
			adsorption.showCalculationResult(loanModel);
		}
	}

	@Override
	public void onInputClosed() {
		// Expects the half-modal parent fragment to exist; the modal is shown again using the
		// fragment's keyboard state, then the keyboard is hidden and the soft-input mode reset.
		inquiryController.showHalfModal(getHalfModalParentFragment().isKeyboardVisible());
		onLoanInputStart();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	public void showInquiryForm() {
		if (isLoggedIn) {
			showLoginInquiry();
		} else {
			showNonLoginInquiry();
		}
	}

	/**
	 * Routes by request code. 1006 replaces loanModel only on RESULT_OK. 1003 and 1004 go to the
	 * inquiry and login handlers, and 2 is the login web view started from onOptionsItemSelected.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1006) {
			if (resultCode == Activity.RESULT_OK) {
				loanModel = data.getParcelableExtra(LoanCalculationModel.class.getName());
			}
		} else if (requestCode == 1003) {
			handleInquiryResult(resultCode, data);
		} else if (requestCode == 1004) {
			handleLoginResult(resultCode, data);
		} else if (requestCode == 2) {
			handleNetworkResult(resultCode);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.loan_re_simulate_button:
				AnalyticsTracker
						.getInstance(getApplication())
						.sendLoanReSimulate();
				// Posting lets the scroll run after the current layout work, on the view's message
				// queue.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(0, 0);
					}
				});
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_simulator);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is no car or model to show, so the activity finishes right away.
		if (bundle == null) {
			finish();
			return;
		}

		carListDto = bundle.getParcelable(Usedcar4ListDto.class.getName());
		carDetailDto = bundle.getParcelable(Usedcar4DetailDto.class.getName());
		loanModel = bundle.getParcelable(LoanCalculationModel.class.getName());
		// Saved state takes precedence over the intent extra, so conditions edited before a
		// recreation survive it.
		if (savedInstanceState != null && savedInstanceState.containsKey(LoanCalculationModel.class.getName())) {
			loanModel = savedInstanceState.getParcelable(LoanCalculationModel.class.getName());
		}
		if (loanModel == null) {
			// 受け取っていない場合は車両情報から初期条件を作る
			loanModel = new LoanCalculationModel();
			loanModel.setLoanType("1");
			loanModel.init(carDetailDto);
			loanModel.setPropertyPriceType("支払総額");
		}

		// Toolbarの表示
		setupToolbar();

		rootLayout = findViewById(R.id.loan_simulator_root_layout);
		scrollView = findViewById(R.id.loan_simulator_scroll_view);

		Button reSimulateButton = findViewById(R.id.loan_re_simulate_button);
		reSimulateButton.setOnClickListener(this);
		resultLayout = findViewById(R.id.after_simulation_result_layout);
		adsorptionResultContainer = findViewById(R.id.adsorption_loan_calculating_result);

		halfModalBackgroundLayout = findViewById(R.id.half_modal_background_layout);
		halfModalRootLayout = findViewById(R.id.half_modal_root_layout);

		// The calculation fragment receives loanModel, so the model must be settled before this
		// runs.
		showLoanCalculation();
		showLoanResult();
		showCarInfo();
		showAdsorptionResult();
		setupScrollListener();
		
		// isLoggedIn must be set before showInquiryForm picks a fragment. The controller is built
		// only after that, and bindSelectionState treats a null controller like the logged-in
		// case.
		isLoggedIn = LoginManager.isLoggedIn(this);
		showInquiryForm();
		inquiryController = new InquiryHalfModalController(this, halfModalBackgroundLayout, halfModalRootLayout, toolBar, carListDto, carDetailDto);

		// Added only on first creation, because the fragment manager restores added fragments when
		// the activity is recreated.
		if (savedInstanceState == null) {
			State state = new State();

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(state, "State");
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate checks in savedInstanceState.
		outState.putParcelable(LoanCalculationModel.class.getName(), loanModel);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_car_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Drops the fetch reference and the controller's task and loader references before the
		// controller itself is released.
		cityListRequest = null;
		if (inquiryController != null) {
			inquiryController.setResultTask(null);
			inquiryController.setFavoriteLoader(null);
		}
		inquiryController = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int itemId = item.getItemId();
		// Syncs the half-modal's step and sets the application's loginRequested flag, then starts
		// the login web view with request code 2, whose result handleNetworkResult processes.
		if (itemId == R.id.login_form_inquiry) {
			if (getHalfModalParentFragment() != null) {
				getHalfModalParentFragment().syncStepFromFragment();
			}
			AnalyticsTracker.getInstance(getApplication()).sendInquiryLoginButtonInfo();
			((ObleZaApplication) getApplication()).loginRequested = true;
			Intent webIntent = new Intent(getApplicationContext(), LoginAndMemberRegistrationWebViewActivity.class);
			webIntent.putExtra("web_load_url", getString(R.string.url_site_member_app_login));
			startActivityForResult(webIntent, 2);
			return true;
		} else if (itemId == android.R.id.home) {
			// Passing false means the home button always finishes, even with the half-modal open.
			finishWithResult(false);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Both items are hidden each time the menu is prepared; showInquiryDialog passes them to
		// the controller.
		loginInquiryMenuItem = menu.findItem(R.id.login_form_inquiry);
		loginInquiryMenuItem.setVisible(false);

		favoriteMenuItem = menu.findItem(R.id.favorite_menu);
		favoriteMenuItem.setVisible(false);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks InquiryInputStore whether to remind, passing true when there is no operation flag
		// or the flag says the half-modal was not opened by the first operation. Stored inquirer
		// info is applied and the city list reloaded only when the answer is yes and that info
		// exists.
		boolean isNeedInquirerInfo = InquiryInputStore.shouldShowReminder(this, inquiryController.getOperationFlag() == null || !inquiryController.getOperationFlag().isOpenHalfModalInputFirstOperation());

		if (isNeedInquirerInfo) {
			UserInfo userInfo = inquiryController.loadInquirerInfo();
			if (userInfo != null) {
				inquiryController.applyInquirerInfo(userInfo);
				loadCityListForInquiry();
			}
		}
		AnalyticsTracker
				.getInstance(getApplication())
				.sendLoanSimulatorDisplay();
	}

	@Override
	protected void onStop() {
		// Each pending task is cancelled and its reference cleared, so a later stop does not
		// cancel it twice.
		if (cityListRequest != null) {
			cityListRequest.cancel();
			cityListRequest = null;
		}
		if (inquiryController.getResultTask() != null) {
			inquiryController.getResultTask().cancel();
			inquiryController.setResultTask(null);
		}
		if (inquiryController.getFavoriteLoader() != null) {
			inquiryController.getFavoriteLoader().onCancelled();
			inquiryController.setFavoriteLoader(null);
		}
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoanInputStart() {

		// Focus moves to the root layout first, taking it off any input field before the keyboard
		// is hidden.
		rootLayout.requestFocus();

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
		}
	}

	@Override
	public void onSimulationResultsRequested() {
		// 計算結果の表示位置までスクロールする
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				// The result layout's top is read when the posted runnable runs, after layout, so
				// the target position is current.
				scrollView.smoothScrollTo(0, findViewById(R.id.after_simulation_result_layout).getTop());
			}
		});
	}

	@Override
	protected OnBackPressedCallback createBackPressedCallback() {
		// closeHalfModal runs first, then finishWithResult checks isHalfModalShown again, so the
		// screen finishes only if no half-modal is still shown after that close attempt.
		return new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				closeHalfModal();
				finishWithResult(isHalfModalShown());
			}
		};
	}

	@Override
	public void hideSpinner() {
		inquiryController.updateLayoutForScreen();
	}

	public void showInquiryDialog(InquirySelectionStateDto selectionState) {
		// loginInquiryMenuItem and favoriteMenuItem are null if the options menu has not been
		// prepared yet.
		inquiryController.initialize(this, selectionState, loginInquiryMenuItem, favoriteMenuItem);
	}
}
