/*
 * Shows one server-driven page in one of three forms, switching between them from each server
 * reply: a paged grid of items, a detail page with a poll form, or a paged table of users.
 * Arguments read at creation pick the game type, owner id and list type. The view is bound
 * afterwards, and the first start sends a list request through the shared ServiceHub UI channel.
 * While started the fragment is registered as a listener; the reply handlers run their work
 * through runOnUiThread, fill the model fields and adapters, and choose which layout is visible.
 * Pulling at the end of the grid or user list asks for further pages. The buttons ask for a list
 * page or a vote result, or submit poll answers, and those replies return through the same
 * listener.
 */
package com.lanmera.outgame.view.dynamiclist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.common.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.dynamic.DynamicDetailListener;
import com.lanmera.net.dynamic.DynamicListListener;
import com.lanmera.protocol.game.GameResult;
import com.lanmera.protocol.game.Lobby;
import com.lanmera.protocol.game.MatchDetail;
import com.lanmera.protocol.game.PlayerProfile;
import com.lanmera.protocol.game.RoomList;
import com.lanmera.protocol.game.TableInfo;
import com.lanmera.protocol.game.TeamInfo;
import com.lanmera.protocol.game.UserProfile;
import com.lanmera.outgame.dialog.ConfirmActionDialog;
import com.lanmera.outgame.dialog.ConfirmListener;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.ProfileDialog;
import com.lanmera.outgame.dialog.VoteResultDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives every list, group, detail, vote and action reply the hub sends to its UI listeners
 * while this instance is registered. The handlers therefore filter by gameType, or by having poll
 * questions, to ignore replies meant for other pages.
 */
public class DynamicListFragment extends BaseFragment implements
		DynamicListListener, DynamicDetailListener
{

	/**
	 * Host activity, set in onAttach and cleared in onDetach; grid clicks other than the
	 * analytics-only ids are forwarded to it through onAction.
	 */
	private ActionCallback listener;
	/**
	 * Passed as the game-type argument of requestListPage when the info button is tapped; nothing
	 * else reads it.
	 */
	byte defaultCategory = 3;

	private TextView notificationText;
	private View listContentView;
	/**
	 * Text shown by updateEmptyView when the adapter is empty; while it is null, updateEmptyView
	 * changes nothing.
	 */
	private String emptyText;

	public void isShowingFor(String showingForType)
	{
		// Only stores the text; it takes effect the next time updateEmptyView runs.
		this.emptyText = showingForType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// onEnter reads the arguments and creates the lists and adapters here, before any view
		// exists. The adapters therefore outlive a destroyed view, and onExit attaches them again
		// to each new one.
		onEnter();
	}

	private View rootView;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActionCallback.
		listener = (ActionCallback) activity;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// rootView must be set before onExit, which looks up every child view in it.
		rootView = inflater.inflate(pollNext(), container, false);

		onExit();

		return rootView;
	}

	/**
	 * A subclass may return another layout, but it must contain every id onExit looks up, because
	 * onExit calls methods on most of those views without a null check.
	 */
	protected int pollNext()
	{
		return R.layout.fragment_dynamic_list_item;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Registering before the request goes out means the reply cannot arrive while this
		// fragment is not listening.
		register();
		// loaded limits the automatic request to the first start. A restart after onStop only
		// re-registers and keeps the data already loaded into the lists.
		if (!loaded)
		{
			loaded = true;
			// subType is private and never assigned, so this first request sends 0 in the
			// refresh-type position; page requests from the pull listeners send the page number
			// there.
			requestDynamicList(listType, gameType, itemId, subType);
		}
	}

	@Override
	public void onStop()
	{
		// While stopped the fragment is off the listener list, so replies that arrive in that time
		// never reach it.
		unregister();
		super.onStop();
	}

	@Override
	public void onExit()
	{
		// onExit binds every view and wires the listeners. onCreateView calls it after each
		// inflation, so it also rebuilds the state of a recreated view from the fields.
		notificationText = (TextView) rootView
				.findViewById(R.id.dynamic_list_notification_text_view);
		listContentView = rootView.findViewById(R.id.dynamic_list_content_layout);

		infoButton = (Button) rootView.findViewById(R.id.btnInfo);
		rootContentLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlContent);
		titleText = (TextView) rootView.findViewById(R.id.tvTitle);

		pullGridView = (PullToRefreshGridView) rootView.findViewById(R.id.pullEvent);
		// Refresh triggers only from the end of the grid, so a pull loads the next page and never
		// reloads the first one.
		pullGridView.setMode(com.lanmera.outgame.lib.pulltorefreshlib.PullMode.PULL_FROM_END);
		gridView = pullGridView.getRefreshableView();
		headerDetailsLayout = (LinearLayout) rootView
				.findViewById(R.id.groupHeaderDetails);
		groupScrollView = (ScrollView) rootView.findViewById(R.id.svGroupContent);
		detailImage = (ImageView) rootView.findViewById(R.id.ivDetails);
		headerText = (TextView) rootView.findViewById(R.id.tvHeader);
		summaryText = (TextView) rootView.findViewById(R.id.tvSummary);
		questionLayout = (LinearLayout) rootView.findViewById(R.id.llgroupQuestion);
		submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
		viewButton = (Button) rootView.findViewById(R.id.btnView);
		contentWebView = (WebView) rootView.findViewById(R.id.wvContent);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		contentWebView.setWebViewClient(new WebViewClient());
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setDefaultFontSize(15);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		contentText = (TextView) rootView.findViewById(R.id.tvContent);

		// setup group header
		field1Text = (TextView) rootView.findViewById(R.id.tvField1);
		field2Text = (TextView) rootView.findViewById(R.id.tvField2);
		field3Text = (TextView) rootView.findViewById(R.id.tvField3);

		// setup user list group
		userListLayout = (LinearLayout) rootView.findViewById(R.id.llGroupListUser);
		pullUserList = (PullToRefreshListView) rootView.findViewById(R.id.pullListUser);
		userListView = pullUserList.getRefreshableView();

		// 1: grid, 2: detail, 3: user list
		if (viewMode == 1)
		{
			// viewMode 0, the value before any reply, matches none of these branches and leaves
			// the layout's own visibilities. After a reply, a recreated view comes back in the
			// mode that reply chose.
			pullGridView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
			groupScrollView.setVisibility(View.GONE);
			userListLayout.setVisibility(View.GONE);
		}
		else if (viewMode == 2)
		{
			pullGridView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			groupScrollView.setVisibility(View.VISIBLE);
			userListLayout.setVisibility(View.GONE);
		}
		else if (viewMode == 3)
		{
			pullGridView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			groupScrollView.setVisibility(View.GONE);
			userListLayout.setVisibility(View.VISIBLE);
		}

		// infoUrl only decides whether the button shows; the button's action does not use the URL
		// itself.
		if (infoUrl != null)
		{
			infoButton.setVisibility(View.VISIBLE);
		}
		else
		{
			infoButton.setVisibility(View.GONE);
		}

		// Column count and adapters come from fields that survive view recreation, so a new view
		// shows the rows already loaded.
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(gridAdapter);
		userListView.setAdapter(userAdapter);

		setupGridItemClick();
		setupListItemClick();
		setupInfoButton();
		setupGridRefresh();
		setupListRefresh();
		setupSubmitButton();
		setupViewButton();
		setupWebTouch();
	}

	@Override
	public void onEnter()
	{
		// getArguments() must be non-null or this throws. Each key is optional; a missing key
		// leaves the field at 0 or null.
		if (getArguments().containsKey("gt"))
		{
			gameType = getArguments().getByte("gt");
		}
		if (getArguments().containsKey("ni"))
		{
			itemId = getArguments().getInt("ni");
		}
		if (getArguments().containsKey("at"))
		{
			listType = getArguments().getByte("at");
		}
		if (getArguments().containsKey("n_item"))
		{
			itemName = getArguments().getString("n_item");
		}
		// Created once per fragment instance. Reply handlers append to these lists, and the
		// adapters read the same list objects.
		detailItems = new ArrayList<GameResult>();
		headerFields = new ArrayList<ActionInfo>();
		userAdapter = new UserAdapter(getActivity(), detailItems, this);
		items = new ArrayList<EventItem>();
		gridAdapter = new EventAdapter(getActivity(), items, this);
	}

	// ///////////// MODEL /////////////////
	protected byte gameType;
	/**
	 * Owner id sent with list requests and list-page requests.
	 */
	int itemId;
	public byte listType;
	private String itemName;
	PullToRefreshGridView pullGridView;
	private LinearLayout headerDetailsLayout;
	private RelativeLayout rootContentLayout;
	GridView gridView;
	/**
	 * Grid column count, replaced by the level field of each list reply.
	 */
	byte numColumns = 1;
	public String dialogTitle;
	private ScrollView groupScrollView;
	private ImageView detailImage;
	private TextView headerText;
	private TextView summaryText;
	private TextView contentText;
	private LinearLayout questionLayout;
	/**
	 * Poll id from the detail reply; the view and submit buttons send it.
	 */
	int selectedId;
	private Button viewButton;
	private Button submitButton;
	private TextView titleText;
	private Button infoButton;
	String failureMessage;
	/**
	 * currentPage and totalPages are bytes set from each reply. The pull listeners compare them,
	 * and incrementing 127 wraps to -128.
	 */
	byte currentPage;
	byte totalPages;
	public boolean showAll;

	// group header
	private TextView field1Text;
	private TextView field2Text;
	private TextView field3Text;

	// group list
	PullToRefreshListView pullUserList;
	private ListView userListView;
	protected EventAdapter gridAdapter;
	private LinearLayout userListLayout;
	UserAdapter userAdapter;
	private List<ActionInfo> headerFields;
	private String infoUrl;
	/**
	 * 1 grid, 2 detail, 3 user list. applyFilter also uses it to pick which adapter receives the
	 * button text.
	 */
	private byte viewMode = 0;
	private byte subType;
	private boolean loaded = false;
	private boolean htmlEnabled;
	WebView contentWebView;

	// member
	List<EventItem> items;

	/**
	 * Danh sach thanh vien hien thi trong list view
	 */
	private List<GameResult> detailItems;
	/** thanh vien dang duoc lua chon */
	public GameResult selectedItem = new GameResult();
	/**
	 * Shown on a successful submit; it is only set through setSuccessMessage.
	 */
	String successMessage;
	private boolean hasFooter;

	/** thanh vien dang duoc lua chon da nam trong danh sach */
	private boolean hasSelectedItem = false;
	private boolean isInteractive;
	/**
	 * Filled from the detail reply. A non-empty list marks this instance as the poll page that
	 * accepts vote and submit replies.
	 */
	List<PlayerProfile> questions = new ArrayList<PlayerProfile>();
	/**
	 * Holds the most recently created text box; addTextInput replaces it on each call.
	 */
	EditText inputField;

	// ///////////// REGISTER /////////////////

	public void register()
	{
		// Pairs with unregister; onStart and onStop call them, so the fragment listens only while
		// started.
		ServiceHub.getInstance().getUi().addListener(this);
	}

	public void unregister()
	{
		ServiceHub.getInstance().getUi().removeListener(this);
	}

	// ///////////// DATA FLOW /////////////////
	private void requestDynamicList(byte listType, byte gameType, int ownerId,
			byte refreshType)
	{
		// Shows the loading state before the request. Every reply handler, including the error and
		// warning ones, hides it again.
		showLoading();
		ServiceHub.getInstance().getUi()
				.requestDynamicList(listType, gameType, ownerId, refreshType);
	}

	// GRID VIEW - OnClickListener
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		// When gameType is 2 and isInteractive is set, the item id decides what happens. Ids 0 and
		// 1 only record an analytics event, when sound is enabled and the item has a header, and
		// the host is not told. Any other id, and every click outside that case, goes to
		// listener.onAction.
		SoundManager.playButtonClick();

		final EventItem data = (EventItem) adapterView.getAdapter().getItem(position);

		if (gameType == 2 && isInteractive)
		{
			// getItemId is called with the row id passed in, not with the position.
			long index = adapterView.getAdapter().getItemId((int) id);
			if (index == 0)
			{
				if (XGameApp.getInstance().soundEnabled && data.header != null)
				{
					// Track event click service
					trackServiceClick(data.header);
				}
			}
			else if (index == 1)
			{
				if (XGameApp.getInstance().soundEnabled && data.header != null)
				{
					// Track event click service
					trackServiceClick(data.header);
				}
			}
			else
			{
				listener.onAction(listType, gameType, data.id, data.header);
			}
		}
		else
		{
			listener.onAction(listType, gameType, data.id, data.header);
		}

	}

	// GRID VIEW - item click
	private void setupGridItemClick()
	{
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id)
			{
				DynamicListFragment.this.onItemClick(adapterView, view, position, id);
			}
		});
	}

	// USER LIST VIEW - item click
	private void setupListItemClick()
	{
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id)
			{
				SoundManager.playButtonClick();
				GameResult data = (GameResult) adapterView.getAdapter()
						.getItem(position);
				// No dialog is opened while the activity is finishing.
				if (!getActivity().isFinishing())
				{
					// Opens a profile dialog for the row's winnerName.
					new ProfileDialog(getActivity(), data.winnerName, false).show();
				}
			}
		});
	}

	// SCROLL LOAD MORE DATA
	private void setupGridRefresh()
	{
		pullGridView.setOnRefreshListener(new com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener<GridView>()
		{
			@Override
			public void onRefresh(com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase<GridView> refreshView)
			{
				// For example, with currentPage 1 and totalPages 3, two pulls request pages 2 and
				// 3, and a third pull only ends the refresh. The reply then sets currentPage from
				// the server's value.
				if (currentPage < totalPages)
				{
					currentPage++;
					requestDynamicList(listType, gameType, itemId, currentPage);
				}
				else
				{
					// No page is left, so the pull only has to end its refresh indicator.
					refreshGridDelayed(pullGridView);
					return;
				}
			}
		});
	}

	private void refreshGridDelayed(final PullToRefreshGridView pullGridView2)
	{
		// new Handler() binds to the calling thread's looper, the main thread here. The 1 ms post
		// ends the refresh on a later turn of the loop instead of inside the onRefresh callback.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				pullGridView2.onRefreshComplete();
			}
		}, 1);
	}

	// SCROLL LOAD MORE DATA
	private void setupListRefresh()
	{
		pullUserList.setOnRefreshListener(new com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase<ListView> refreshView)
			{
				// A totalPages of 0 or below is treated as unknown, so every pull requests the
				// next page without an upper limit.
				if (totalPages > 0)
				{
					if (currentPage < totalPages)
					{
						currentPage++;
						requestDynamicList(listType, gameType, itemId, currentPage);
					}
					else
					{
						refreshListDelayed(pullUserList);
						return;
					}
				}
				else
				{
					currentPage++;
					requestDynamicList(listType, gameType, itemId, currentPage);
				}
			}
		});
	}

	private void refreshListDelayed(final PullToRefreshListView pullListView)
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				pullListView.onRefreshComplete();
			}
		}, 1);
	}

	private void setupInfoButton()
	{
		AppUtils.setTouchAction(getActivity(), infoButton, new Runnable()
		{
			public void run()
			{
				// Sends defaultCategory and itemId; the reply comes back through the hub to the
				// registered listeners.
				requestListPage(defaultCategory, itemId);
			}
		});
	}

	private void setupViewButton()
	{
		AppUtils.setTouchAction(getActivity(), viewButton, new Runnable()
		{
			public void run()
			{
				// Sends the selectedId from the latest detail reply; the answer arrives in
				// onVoteResultLoaded.
				requestItemDetail(selectedId);
			}
		});
	}

	private void setupSubmitButton()
	{
		AppUtils.setTouchAction(getActivity(), submitButton, new Runnable()
		{
			public void run()
			{
				// Builds one answer for each question that has a choice or non-blank text.
				// Questions left empty, or with a rank other than 1 to 3, add nothing.
				final List<Lobby> answers = new ArrayList<Lobby>();
				for (PlayerProfile question : questions)
				{
					Lobby answer = null;
					// 1: checkbox, 2: radio, 3: text input
					if (question.rank == 1 || question.rank == 2)
					{
						// scores holds the option ids ticked by the checkbox or radio listeners;
						// with none ticked, the question is skipped.
						if (question.scores.size() > 0)
						{
							answer = new Lobby();
							// roomId carries the question's seat, the same value
							// onVoteResultLoaded matches against a vote's teamId.
							answer.roomId = question.seat;
							answer.playerIds = question.scores;
						}
					}
					else if (question.rank == 3)
					{
						// inputField is the last text box created, so every rank-3 question reads
						// the same box. Text that is blank after trimming gives no answer, and a
						// text answer carries only the title.
						String label = inputField.getText().toString().trim();
						if (!"".equals(label))
						{
							answer = new Lobby();
							answer.title = label;
						}
					}
					if (answer != null)
					{
						answers.add(answer);
					}
				}
				// At least one answer opens a confirm dialog titled dialogTitle, and nothing is
				// sent until it is confirmed. With no answers, the user is asked to vote before
				// sending.
				if (answers.size() > 0)
				{
					new ConfirmActionDialog(getActivity(), dialogTitle,
							new ConfirmListener()
							{
								public void onConfirm()
								{
									// selectedId is read when the dialog is confirmed, not when it
									// was opened.
									submitAnswers(selectedId, answers);
								}
							}).show();
				}
				else
				{
					((BaseOutgameActivity) getActivity())
							.showMessage(getActivity()
									.getString(
											R.string.ban_phai_binh_chon_truoc_khi_gui_di_ket_qua));
				}
			}
		});
	}

	private void setupWebTouch()
	{
		contentWebView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// On touch down the parent is told not to intercept, so vertical drags scroll the
				// WebView instead of the surrounding ScrollView. Touch up gives interception back.
				// Returning false still lets the WebView handle every event itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					contentWebView.getParent().requestDisallowInterceptTouchEvent(true);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					contentWebView.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
	}

	// ///////////// ANALYTICS /////////////////

	private void trackServiceClick(String serviceName)
	{
		// Properties sent with the event: app version, a fixed client type, and the tapped item's
		// header as the service name.
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("app_version", AppInfo.getVersion());// Get version
		props.put("client_type", "Android");
		props.put("service_name", serviceName);
		// Records one occurrence of the entertainment_service event.
		com.lanmera.countly.AnalyticsTracker.getInstance().recordEvent("entertainment_service", props, 1);
	}

	// ///////////// UI HELPERS /////////////////
	final void setDetailImage(String imageUrl)
	{
		// A null name hides the image. Otherwise the name is joined to the app extra "hlis" with a
		// slash, so "a/b.png" loads from "<base>/a/b.png".
		if (imageUrl != null)
		{
			detailImage.setVisibility(View.VISIBLE);

			String baseUrl = (String) XGameApp.getInstance().extras.get("hlis") + "/";

			String fullImageUrl = baseUrl + imageUrl;

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(fullImageUrl, detailImage);
		}
		else
		{
			detailImage.setVisibility(View.GONE);
		}
	}

	final void setHeader(String header)
	{
		// A null header hides the view rather than showing empty text; setSummary does the same.
		if (header != null)
		{
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(header);
		}
		else
		{
			headerText.setVisibility(View.GONE);
		}
	}

	final void setSummary(String summary)
	{
		if (summary != null)
		{
			summaryText.setVisibility(View.VISIBLE);
			summaryText.setText(summary);
		}
		else
		{
			summaryText.setVisibility(View.GONE);
		}
	}

	final void setContent(String content)
	{
		// Null content leaves both contentText and the WebView as they were.
		if (content != null)
		{
			// Both branches show the text in contentText and hide the WebView. The only difference
			// is whether Html.fromHtml first turns the markup into styled text.
			if (isHtmlEnabled() == false)
			{
				// set noi dung cho textview
				contentText.setVisibility(View.VISIBLE);
				contentWebView.setVisibility(View.GONE);
				contentText.setText(content);
			}
			else
			{
				// set noi dung html cho textview
				contentText.setVisibility(View.VISIBLE);
				contentWebView.setVisibility(View.GONE);
				contentText.setText(Html.fromHtml(content));
			}

		}
	}

	final void setSubmitText(String button)
	{
		// A null label hides the button; setViewText does the same for the view button.
		if (button == null)
		{
			submitButton.setVisibility(View.GONE);
		}
		else
		{
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setText(button);
		}
	}

	final void setViewText(String button)
	{
		if (button == null)
		{
			viewButton.setVisibility(View.GONE);
		}
		else
		{
			viewButton.setVisibility(View.VISIBLE);
			viewButton.setText(button);
		}
	}

	private void addQuestionViews(List<PlayerProfile> questions)
	{
		// Appends to questionLayout without clearing it, so each call adds a further set of views.
		// Ranks other than 1 to 3 get no view.
		for (PlayerProfile question : questions)
		{
			if (question.rank == 1)
			{
				addCheckboxGroup(question);
			}
			else if (question.rank == 2)
			{
				addRadioGroup(question);
			}
			else if (question.rank == 3)
			{
				addTextInput(question);
			}
		}
	}

	final void showGridLayout()
	{
		// showGridLayout, showUserLayout and showDetailLayout repeat the visibility sets of
		// viewMode 1, 3 and 2 in onExit.
		pullGridView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);
		groupScrollView.setVisibility(View.GONE);
		userListLayout.setVisibility(View.GONE);
	}

	final void showUserLayout()
	{
		pullGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		groupScrollView.setVisibility(View.GONE);
		userListLayout.setVisibility(View.VISIBLE);
	}

	final void showDetailLayout()
	{
		pullGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		groupScrollView.setVisibility(View.VISIBLE);
		userListLayout.setVisibility(View.GONE);
	}

	private void setHtmlEnabled(boolean htmlEnabled)
	{
		this.htmlEnabled = htmlEnabled;
	}

	private boolean isHtmlEnabled()
	{
		return htmlEnabled;
	}

	// ///////////// MODEL UPDATE /////////////////

	public void setViewMode(byte viewMode)
	{
		// Must be set before applyFilter, which picks its adapter from viewMode.
		this.viewMode = viewMode;
	}

	public void setDialogTitle(String dialogTitle)
	{
		this.dialogTitle = dialogTitle;
	}

	public void setSuccessMessage(String successMessage)
	{
		this.successMessage = successMessage;
	}

	public void setFailureMessage(String failureMessage)
	{
		this.failureMessage = failureMessage;
	}

	public void setSelectedId(int selectedId)
	{
		this.selectedId = selectedId;
	}

	public void setQuestions(List<PlayerProfile> questions)
	{
		this.questions = questions;
	}

	public void setListType(byte listType)
	{
		this.listType = listType;
	}

	/**
	 * Only stores the count; the caller has to pass numColumns to the grid itself.
	 */
	public void setNumColumns(byte level)
	{
		this.numColumns = level;
	}

	public void setInfoUrl(String infoUrl)
	{
		this.infoUrl = infoUrl;
		// Changes infoButton directly, so this needs the views bound by onExit; only reply
		// handlers call it, after the view exists.
		if (infoUrl != null)
		{
			infoButton.setVisibility(View.VISIBLE);
		}
		else
		{
			infoButton.setVisibility(View.GONE);
		}
	}

	public void setHasFooter(boolean hasFooter)
	{
		this.hasFooter = hasFooter;
	}

	/**
	 * Ap dung du lieu len adapter
	 *
	 * @param buttonType
	 */
	public void applyFilter(String buttonType)
	{
		// Grid mode sends the text to the grid adapter and user-list mode to the user adapter.
		// Detail mode, and any other mode, ignores the text.
		if (viewMode == 1)
		{
			gridAdapter.setButtonText(buttonType);
			gridAdapter.notifyDataSetChanged();
		}
		else if (viewMode == 3)
		{
			userAdapter.setButtonText(buttonType);
			userAdapter.notifyDataSetChanged();
		}
	}

	public void setCurrentPage(byte currentPage)
	{
		this.currentPage = currentPage;
	}

	public void setTotalPages(byte totalPages)
	{
		this.totalPages = totalPages;
	}

	public void setShowAll(boolean showAll)
	{
		this.showAll = showAll;
	}

	/**
	 * Them header fields
	 *
	 * @param userProfile
	 */
	private void addFieldsFromResponse(UserProfile userProfile)
	{
		// avatarData must have an entry for every name in friends. The fields are appended and
		// never cleared, so each page's reply adds more.
		for (int i = 0; i < userProfile.friends.size(); ++i)
		{
			String label = userProfile.friends.get(i);
			byte weight = userProfile.avatarData[i];
			ActionInfo field = new ActionInfo();
			field.text = label;
			field.type = weight;
			headerFields.add(field);
		}
	}

	/**
	 * height is the page number. If the selected user was appended after the rows and is not among
	 * them, each page ends with that user appended. For example, page 1 gives [A,B,S]. Page 2 with rows C,D removes S, adds
	 * C,D and re-adds S, giving [A,B,C,D,S]. Once hasSelectedItem is true, this stops.
	 */
	private void addDetailItems(UserProfile userProfile)
	{
		// An empty page returns before anything is removed, so a selected user appended earlier
		// stays at the end.
		if (userProfile.titles.isEmpty())
		{
			return;
		}
		final int height = userProfile.height;
		final int numToAdd = userProfile.titles.size();

		// bo thanh vien dang lua chon da them o cuoi trang truoc
		final boolean selectedAppended = height > 1 && hasSelectedItem == false
				&& !detailItems.isEmpty()
				&& detailItems.get(detailItems.size() - 1) == selectedItem;
		// The test compares identity, so it holds only when the last entry is the selectedItem
		// object itself. On page 1 height is 1, so nothing is removed.
		if (selectedAppended)
		{
			detailItems.remove(detailItems.size() - 1);
		}
		for (int i = 0; i < numToAdd; ++i)
		{
			GameResult data = new GameResult();
			// Entries of titles must be non-null. A match is found by name only, and the row built
			// here is a separate object from selectedItem.
			data.winnerName = userProfile.titles.get(i);

			// setup cho row cua thanh vien dang duoc lua chon
			if (data.winnerName.equals(selectedItem.winnerName))
			{
				// Once found, the appended copy is not restored. For example, page 2 holding C, S
				// and D gives [A,B,C,S,D].
				hasSelectedItem = true;
			}
			// column 1
			if (!userProfile.friendIds.isEmpty())
			{
				// Each column list is used only when it is non-empty, and then it must have at
				// least as many entries as titles.
				data.rank = userProfile.friendIds.get(i);
			}
			// column2
			if (!userProfile.guilds.isEmpty())
			{
				data.loserName = userProfile.guilds.get(i);
			}
			// colunm3
			if (!userProfile.achievements.isEmpty())
			{
				data.reason = userProfile.achievements.get(i);
			}
			// detail
			if (!userProfile.medals.isEmpty())
			{
				data.detail = userProfile.medals.get(i);
			}

			// add item to list
			detailItems.add(data);
		}

		// neu thanh vien duoc lu chon khong nam trong list add them thanh vien
		// do vao dang item cuoi list
		if (selectedAppended && hasSelectedItem == false)
		{
			// Restores the row removed above only if the selected user is still not in the loaded
			// rows. On page 1, updateSelectedItem does the appending.
			detailItems.add(selectedItem);
		}
	}

	private void updateSelectedItem(UserProfile userProfile)
	{
		// neu khong co gia tri tra ve
		if (userProfile.experience <= 0)
		{
			// An experience of 0 or less means the reply carries no values for the selected user,
			// so an already loaded row whose name equals city becomes the selected item.
			for (GameResult data : detailItems)
			{
				if (data.winnerName.equals(userProfile.city))
				{
					selectedItem = data;
					hasSelectedItem = true;
					break;
				}
			}
		}
		else
		{
			// phai cap nhat gia tri moi cho selectedItem
			selectedItem.score = userProfile.experience;
			// Otherwise the fields of the existing selectedItem object are overwritten and it is
			// appended. For example, rows [A,B] on page 1 become [A,B,S].
			selectedItem.rank = userProfile.coins;
			selectedItem.winnerName = userProfile.city;
			selectedItem.loserName = userProfile.country;
			selectedItem.reason = userProfile.school;
			selectedItem.detail = userProfile.company;
			detailItems.add(selectedItem);
		}
	}

	final void bindHeaderFields()
	{
		// Only the first three fields are bound. Because headerFields keeps growing, later pages
		// do not change the header.
		if (headerFields.size() > 0)
		{
			ActionInfo f1 = headerFields.get(0);
			field1Text.setText(f1.text);
			((LinearLayout.LayoutParams) field1Text.getLayoutParams()).weight = f1.type;
			// The same weights go to userAdapter so that row cells take the same proportions as
			// the header columns.
			userAdapter.setWeight1(f1.type);
		}
		if (headerFields.size() > 1)
		{
			ActionInfo f2 = headerFields.get(1);
			field2Text.setText(f2.text);
			((LinearLayout.LayoutParams) field2Text.getLayoutParams()).weight = f2.type;
			userAdapter.setWeight2(f2.type);
		}
		if (headerFields.size() > 2)
		{
			ActionInfo f3 = headerFields.get(2);
			field3Text.setText(f3.text);
			((LinearLayout.LayoutParams) field3Text.getLayoutParams()).weight = f3.type;
			userAdapter.setWeight3(f3.type);
		}
	}

	private void addCheckboxGroup(final PlayerProfile question)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getActivity());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(15);
		tv.setText(question.name);
		questionLayout.addView(tv, lp);

		// names and ids are parallel lists, so ids needs an entry for every name.
		for (int i = 0; i < question.names.size(); ++i)
		{
			String name = question.names.get(i);
			final Integer id = question.ids.get(i);
			CheckBox cb = new CheckBox(getActivity());
			cb.setButtonDrawable(R.drawable.check_detail_selector);
			cb.setTextSize(12);
			cb.setText(name);
			questionLayout.addView(cb, lp);

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					// The contains checks keep an id in scores at most once, however often a box
					// is toggled.
					if (isChecked && !question.scores.contains(id))
					{
						question.scores.add(id);
					}
					else if (!isChecked && question.scores.contains(id))
					{
						// id is a boxed Integer, so remove drops this value from scores rather
						// than treating it as a position.
						question.scores.remove(id);
					}
				}
			});
		}
	}

	private void addRadioGroup(final PlayerProfile question)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RadioGroup.LayoutParams lp2 = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getActivity());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(15);
		tv.setText(question.name);
		questionLayout.addView(tv, lp);

		RadioGroup rg = new RadioGroup(getActivity());
		// The radio buttons are direct children of one RadioGroup, so checking one unchecks the
		// others.
		questionLayout.addView(rg, lp);
		for (int i = 0; i < question.names.size(); ++i)
		{
			String name = question.names.get(i);
			final Integer id = question.ids.get(i);
			RadioButton rb = new RadioButton(getActivity());
			rb.setButtonDrawable(R.drawable.radio_detail_selector);
			rb.setTextSize(12);
			rb.setText(name);
			rg.addView(rb, lp2);

			CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					// Unchecking the previous button fires its listener with isChecked false,
					// which removes its id. Each new pick therefore replaces the earlier one in
					// scores.
					if (isChecked && !question.scores.contains(id))
					{
						question.scores.add(id);
					}
					else if (!isChecked && question.scores.contains(id))
					{
						question.scores.remove(id);
					}
				}
			};
			rb.setOnCheckedChangeListener(changeListener);
		}
	}

	private void addTextInput(final PlayerProfile question)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(getActivity());
		tv.setText(question.name);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(15);
		questionLayout.addView(tv, lp);

		// Replaces the field, so only the text box of the last rank-3 question stays reachable
		// from the submit action.
		inputField = new EditText(getActivity());
		// Converts dp to pixels for the screen density; at density 2.0, 250 dp by 120 dp becomes
		// 500 by 240 pixels.
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f,
				getResources().getDisplayMetrics());
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f,
				getResources().getDisplayMetrics());
		inputField.setWidth((int) width);
		inputField.setHeight((int) height);
		inputField.setGravity(Gravity.TOP);
		// Keeps the field in place in landscape instead of opening the full-screen editor.
		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		inputField.setTextSize(14);
		inputField.setTextColor(Color.BLACK);
		questionLayout.addView(inputField, lp);
	}

	// ///////////// INTERNAL HELPERS /////////////////

	private void requestItemDetail(int itemId)
	{
		showLoading();
		// The reply arrives in onVoteResultLoaded.
		ServiceHub.getInstance().getUi().requestVoteResult(itemId);
	}

	public void submitAnswers(int itemId, List<Lobby> answers)
	{
		showLoading();
		// The reply arrives in onActionResult.
		ServiceHub.getInstance().getUi().submitAnswers(itemId, answers);
	}

	final void requestListPage(byte gameType, int itemId)
	{
		showLoading();
		// The reply arrives through the same registered listener as the other requests.
		ServiceHub.getInstance().getUi().requestListPage(gameType, itemId);
	}

	public void requestDetailPage(byte gameType, int ownerId)
	{
		showLoading();
		ServiceHub.getInstance().getUi().requestDetailPage(gameType, ownerId);
	}

	// ///////////// EVENT HANDLER /////////////////
	@Override
	public void onDynamicListLoaded(final TableInfo tableInfo)
	{
		// Logs the fragment's game type next to the reply's type, the same pair the filter below
		// compares.
		Log.i("DynamicListFragment.handleDynamicList", "-----> " + gameType + "/"
				+ tableInfo.type);
		// Every registered page hears this reply, so only the page with the same game type handles
		// it.
		if (gameType == tableInfo.type)
		{
			// The block touches views, so it runs through runOnUiThread. The listener is
			// registered only between onStart and onStop, when getActivity() is attached.
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (pullGridView.i())
					{
						pullGridView.onRefreshComplete();
					}
					// hideLoading comes before the rows are added; showGridLayout then makes the
					// grid visible whatever mode was showing before.
					hideLoading();
					showGridLayout();
					// add item from response in list adapter
					if (!tableInfo.labels.isEmpty())
					{
						// Rows are appended, not replaced, so each page extends the grid.
						for (int i = 0; i < tableInfo.labels.size(); ++i)
						{
							EventItem data = createListItem(i, tableInfo);
							// add item to list
							items.add(data);
						}
					}

					// setViewMode has to run before applyFilter so that the button text reaches
					// the adapter of the new mode.
					setNumColumns(tableInfo.level);
					gridView.setNumColumns(numColumns);
					setViewMode(tableInfo.rounds); // view type
					setListType(tableInfo.stake); // list type
					setInfoUrl(tableInfo.name); // info url
					setHasFooter(tableInfo.isPrivate); // has footer
					applyFilter(tableInfo.passcode); // button text
					// The page from the reply replaces the value incremented by the pull listener.
					setCurrentPage(tableInfo.timeLimit);
					setTotalPages(tableInfo.pace);
					setDialogTitle(tableInfo.owner);
					gridAdapter.setShowIndex(tableInfo.locked);
					gridAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	protected EventItem createListItem(int index, TableInfo tableInfo)
	{
		// labels sets the row count. Each other list is used only when non-empty, and then it
		// needs at least as many entries as labels. Subclasses may override this mapping.
		EventItem data = new EventItem();
		data.header = tableInfo.labels.get(index);
		if (!tableInfo.seatIds.isEmpty())
		{
			data.id = tableInfo.seatIds.get(index);
		}
		if (!tableInfo.notes.isEmpty())
		{
			data.content = tableInfo.notes.get(index);
		}
		if (!tableInfo.tagList.isEmpty())
		{
			data.footer = tableInfo.tagList.get(index);
		}
		if (!tableInfo.rules.isEmpty())
		{
			data.extra = tableInfo.rules.get(index);
		}
		if (!tableInfo.chat.isEmpty())
		{
			data.iconPath = tableInfo.chat.get(index);
		}
		return data;
	}

	public void updateEmptyView(BaseAdapter mAdapter)
	{
		// INVISIBLE keeps the list's space in the layout while the notification text shows.
		if (emptyText != null)
		{
			if (mAdapter.getCount() > 0)
			{
				listContentView.setVisibility(View.VISIBLE);
				notificationText.setVisibility(View.INVISIBLE);
			}
			else
			{
				listContentView.setVisibility(View.INVISIBLE);
				notificationText.setVisibility(View.VISIBLE);
				notificationText.setText(emptyText);
			}
		}
	}

	@Override
	public void onDynamicGroupLoaded(final UserProfile userProfile)
	{
		// Unlike the list and detail handlers, this one does not filter by gameType.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// pullUserList is checked for null before its refresh is ended.
				if(pullUserList != null){
					pullUserList.onRefreshComplete();
				}
				hideLoading();
				// The mode is set before showUserLayout and applyFilter, both of which depend on
				// it.
				setViewMode(userProfile.vip); // view type
				showUserLayout();
				// add data from response to header field list view
				addFieldsFromResponse(userProfile);
				// add data from response to detail item list view
				addDetailItems(userProfile);
				// Header fields are bound after addFieldsFromResponse so that the first reply's
				// labels and weights are available.
				bindHeaderFields();
				setInfoUrl(userProfile.nickname); // info url
				applyFilter(userProfile.signature); // button text
				setDialogTitle(userProfile.avatar);

				// In this reply, height is the page number and weight the page count.
				// addDetailItems has already read height as the page.
				setCurrentPage(userProfile.height);
				setTotalPages(userProfile.weight);
				setShowAll(userProfile.banned);
				// Only the first page's reply decides which user is selected.
				if (currentPage == 1)
				{
					updateSelectedItem(userProfile);
				}

				userAdapter.setShowIndex(userProfile.verified);
				userAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDynamicDetailsLoaded(final MatchDetail details)
	{
		Log.i("DynamicListFragment.handleDynamicDetails", "-----> " + gameType + "/"
				+ details.mode);
		if (gameType == details.mode)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					hideLoading();
					setViewMode(details.phase);
					showDetailLayout();
					// version and note must be decimal strings in the byte range; otherwise
					// Byte.parseByte throws NumberFormatException.
					setCurrentPage(Byte.parseByte(details.version));
					setTotalPages(Byte.parseByte(details.note));
					setFailureMessage(details.token);
					setSelectedId(details.turn);
					setQuestions(details.players);
					setInfoUrl(details.map);
					setHtmlEnabled(details.ranked);
					// startTime names the image, endTime the header, winner the summary and loser
					// the content. A null in any of them hides or keeps the matching view.
					setDetailImage(details.startTime);
					setHeader(details.endTime);
					setSummary(details.winner);
					setContent(details.loser);
					setSubmitText(details.region);
					setViewText(details.host);
					// Uses the list setQuestions stored just above; its views are appended to
					// questionLayout.
					addQuestionViews(questions);
				}
			});
		}
	}

	@Override
	public void onVoteResultLoaded(final RoomList voteResult)
	{
		// Every page registered on the hub hears the result: the poll's own page, the one holding
		// its questions, shows it.
		if (questions.isEmpty())
		{
			// A page without questions returns without hiding the loading state, which stays for
			// the page that does handle the reply.
			return;
		}
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideLoading();
				// update ten nhung nguoi da binh chon cau hoi
				for (TeamInfo vote : voteResult.teams)
				{
					// A question whose seat equals the vote's teamId gets that team's member names
					// as its tags, replacing any earlier ones.
					for (PlayerProfile question : questions)
					{
						if (question.seat == vote.teamId)
						{
							question.tags = vote.memberNames;
						}
					}
				}
				// show dialog details
				VoteResultDialog dialog = new VoteResultDialog(getActivity(), questions);
				// The dialog shows the questions with the tags just filled in.
				dialog.show();
			}
		});
	}

	@Override
	public void onActionResult(final int errorCode, final boolean isSuccess)
	{
		// Likewise the answers' result belongs to the page whose questions were answered.
		if (questions.isEmpty())
		{
			// The result is ignored unless this page holds the poll questions.
			return;
		}
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// failureMessage comes from the detail reply's token; successMessage is set only
				// through its setter.
				hideLoading();
				// show ket qua submit info mini game
				if (isSuccess)
				{
					((BaseOutgameActivity) getActivity()).showMessage(successMessage);
				}
				else
				{
					((BaseOutgameActivity) getActivity()).showMessage(failureMessage);
				}
			}
		});
	}

	@Override
	public void onErrorShown(final boolean is_closedMenu, final int errorCode,
			final byte errorType, final String errorMessage)
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideLoading();
				// true shows the server's message. false shows a fixed text saying the menu info
				// could not be loaded. Both use the guidance title.
				if (is_closedMenu)
				{
					new InfoDialog2(getActivity(), errorMessage,
							getString(R.string.guidance)).show();
				}
				// hien thi loi khong mo duoc menu minigame
				else
				{
					new InfoDialog2(getActivity(),
							getString(R.string.dialog_text_loi_load_info_menu_dong),
							getString(R.string.guidance)).show();
				}
			}
		});
	}

	@Override
	public void onWarningShown(final boolean is_closedMenu, final int errorCode,
			final byte warnType, final String warningMessage)
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideLoading();
				// The same choice of message as in onErrorShown, applied to warnings.
				if (is_closedMenu)
				{
					new InfoDialog2(getActivity(), warningMessage,
							getString(R.string.guidance)).show();
				}
				// hien thi loi khong mo duoc menu minigame
				else
				{
					new InfoDialog2(getActivity(),
							getString(R.string.dialog_text_loi_load_info_menu_dong),
							getString(R.string.guidance)).show();
				}
			}
		});
	}
}
