/*
 * Builds a full-screen help dialog that pages through eight hint screens in a ViewPager. onCreate
 * inflates each page from one of four item layouts and fills its text views with strings fetched
 * by numeric key from MainApplication. It then resizes and offsets the page's views from the
 * width, height and topMargin given to the constructor, so the hint graphics line up with rows of
 * the screen behind the transparent window. The pages are handed to a SamplePagerAdapter. onClick
 * advances on a tap, or dismisses on the close icon or on the last page, using currentPosition,
 * which onPageSelected keeps in step with swipes.
 */
package kz.lorrobex.newstuff.help;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.newstuff.graph.Converter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.SamplePagerAdapter;

public class HelperDialog_v2 extends Dialog implements DialogInterface.OnDismissListener,
		View.OnClickListener {
	/**
	 * The text fields are initialised when the instance is created, before the constructor body
	 * runs, so MainApplication.getInstance() must already be available. The multi-line entries are
	 * rendered through Html.fromHtml so their br tags become line breaks; the single-title entries
	 * are set as plain text.
	 */
	String dialog_1_text_1 = "<p>"+MainApplication.getInstance().getTitle(324)+":<br>- "+MainApplication.getInstance().getTitle(309)+"<br>- "+MainApplication.getInstance().getTitle(310)+"<br>- "+MainApplication.getInstance().getTitle(338)+"</p";
	String dialog_1_text_2 = MainApplication.getInstance().getTitle(311);
	String dialog_2_text_1 = "<p>"+MainApplication.getInstance().getTitle(325)+":<br>- "+MainApplication.getInstance().getTitle(313)+"<br>- "+MainApplication.getInstance().getTitle(314)+"<br>- "+MainApplication.getInstance().getTitle(338)+"</p";
	String dialog_2_text_2 = MainApplication.getInstance().getTitle(319);
	String dialog_3_text_1 = MainApplication.getInstance().getTitle(306);
	String dialog_3_text_2 = MainApplication.getInstance().getTitle(318);
	String dialog_4_text_1 = "<p>"+MainApplication.getInstance().getTitle(326)+":<br>- "+MainApplication.getInstance().getTitle(327)+"<br>- "+MainApplication.getInstance().getTitle(328)+"<br>- "+MainApplication.getInstance().getTitle(338)+"</p";
	String dialog_4_text_2 = MainApplication.getInstance().getTitle(329);
	String dialog_5_text_1 = MainApplication.getInstance().getTitle(316);
	String dialog_5_text_2 = MainApplication.getInstance().getTitle(317);
	String dialog_6_text_1 = "<p>"+MainApplication.getInstance().getTitle(330)+":<br>- "+MainApplication.getInstance().getTitle(322)+"<br>- "+MainApplication.getInstance().getTitle(323)+"<br>- "+MainApplication.getInstance().getTitle(338)+"</p";
	String dialog_6_text_2 = MainApplication.getInstance().getTitle(321);
	String dialog_7_text_1 = MainApplication.getInstance().getTitle(340);
	String dialog_7_text_2 = MainApplication.getInstance().getTitle(339);
	String dialog_8_text_1 = MainApplication.getInstance().getTitle(342);

	/**
	 * context is used to inflate pages, read the display density and open internal files.
	 */
	private Context context;
	/**
	 * pages holds the eight inflated page views in display order; its size decides which tap
	 * counts as the last page in onClick.
	 */
	private List<View> pages;
	private ViewPager viewPager;
	private View page;

	/**
	 * These view fields, like the containers below, are reassigned for each page in onCreate, so
	 * once onCreate finishes they point only at the views of the last page built.
	 */
	private TextView tv1;
	private TextView tv2;

	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView close;

	private RelativeLayout textContainer;
	private RelativeLayout iv1Container;
	private RelativeLayout iv2Container;
	private RelativeLayout iv3Container;
	private RelativeLayout iv4Container;
	private RelativeLayout helpItemsContainer;

	/**
	 * width and height are the size of one row unit and topMargin the offset of the first row; all
	 * are written straight into LayoutParams, so they act as pixel values.
	 */
	private int width;
	private int height;
	private int topMargin;
	/**
	 * currentPosition starts at 0, matching the ViewPager's first page.
	 */
	private int currentPosition;

	/**
	 * Theme_Light_NoTitleBar gives the dialog no title bar; the sizes are only stored here and
	 * take effect when onCreate builds the pages.
	 */
	public HelperDialog_v2(Context context, int width, int height, int topMargin) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		this.context = context;

		this.width = width;
		this.height = height;
		this.topMargin = topMargin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The transparent window background lets the screen underneath show through around the
		// hint graphics.
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		// fragment_help supplies the close icon and the pager, which are looked up on the dialog
		// itself after all pages are built.
		setContentView(R.layout.fragment_help);

		LayoutInflater inflater = LayoutInflater.from(context);

		pages = new ArrayList<View>();

		// Pages are inflated with no parent; the pager adapter attaches them later.
		page = inflater.inflate(R.layout.dialog_help_items_v2_1, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		// The first text is HTML, so each br starts a new line; the second text is plain.
		tv1.setText(Html.fromHtml(dialog_1_text_1));
		tv2.setText(dialog_1_text_2);

		// Each LayoutParams object is changed in place on the view that already holds it, with no
		// setLayoutParams call, so the new sizes take effect when the page is first laid out.
		LayoutParams params = (LayoutParams) tv1.getLayoutParams();
		params.height = height;
		params.setMargins(0, topMargin, 0, 0);

		LayoutParams params1 = (LayoutParams) tv2.getLayoutParams();
		params1.height = height;
		// tv2 is placed at height from the parent's top, not at topMargin plus height.
		params1.setMargins(0, height, 0, 0);

		LayoutParams params2 = (LayoutParams) iv1.getLayoutParams();
		params2.height = height;
		params2.width = width;
		params2.setMargins(0, topMargin, 0, 0);

		LayoutParams params3 = (LayoutParams) iv2.getLayoutParams();
		params3.height = height;
		params3.setMargins(0, topMargin, 0, 0);

		// Every page that shows iv3 gets its own drawable, and getBitmapDrawable reads the file
		// from storage again on each call.
		iv3.setImageDrawable(getBitmapDrawable());

		LayoutParams params4 = (LayoutParams) iv3Container.getLayoutParams();
		params4.height = height;
		params4.width = width;
		params4.setMargins(0, topMargin, 0, 0);

		LayoutParams params5 = (LayoutParams) iv4.getLayoutParams();
		// The plus-icon row is one and a half rows tall: with height 100 that is 100 + 50 = 150.
		params5.height = height + height / 2;

		LayoutParams params6 = (LayoutParams) iv4Container.getLayoutParams();
		params6.height = height + height / 2;
		params6.width = width;
		// Worked example: with topMargin 50 and height 100 the top is 50 + 50 + 25 = 125. Integer
		// division truncates, so height 7 adds 3 + 1 rather than 5.25.
		params6.setMargins(0, topMargin + height / 2 + height / 4, 0, 0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page two reuses the first layout, with every topMargin-based offset moved down one row
		// by adding height.
		page = inflater.inflate(R.layout.dialog_help_items_v2_1, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(Html.fromHtml(dialog_2_text_1));
		tv2.setText(dialog_2_text_2);

		LayoutParams params7 = (LayoutParams) tv1.getLayoutParams();
		params7.height = height;
		params7.setMargins(0, topMargin + height, 0, 0);

		LayoutParams params8 = (LayoutParams) tv2.getLayoutParams();
		params8.height = height;
		params8.setMargins(0, height, 0, 0);

		LayoutParams params9 = (LayoutParams) iv1.getLayoutParams();
		params9.height = height;
		params9.width = width;
		params9.setMargins(0, topMargin + height, 0, 0);

		LayoutParams params10 = (LayoutParams) iv2.getLayoutParams();
		params10.height = height;
		params10.setMargins(0, topMargin + height, 0, 0);

		iv3.setImageDrawable(getBitmapDrawable());

		LayoutParams params11 = (LayoutParams) iv3Container.getLayoutParams();
		params11.height = height;
		params11.width = width;
		params11.setMargins(0, topMargin + height, 0, 0);

		LayoutParams params12 = (LayoutParams) iv4.getLayoutParams();
		params12.height = height + height / 2;

		LayoutParams params13 = (LayoutParams) iv4Container.getLayoutParams();
		params13.height = height + height / 2;
		params13.width = width;
		// With topMargin 50 and height 100 this gives 50 + 50 + 25 + 100 = 225, exactly one row
		// below page one's 125.
		params13.setMargins(0, topMargin + height / 2 + height / 4 + height, 0,
				0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page three uses the v2_3 layout: the text sits in a textContainer two rows tall, and the
		// images sit inside their own containers.
		page = inflater.inflate(R.layout.dialog_help_items_v2_3, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv1Container = (RelativeLayout) page.findViewById(R.id.iv1Container);
		iv2Container = (RelativeLayout) page.findViewById(R.id.iv2Container);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		textContainer = (RelativeLayout) page.findViewById(R.id.textContainer);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(dialog_3_text_1);
		tv2.setText(dialog_3_text_2);

		LayoutParams params14 = (LayoutParams) iv1Container.getLayoutParams();
		params14.height = height;
		params14.width = width;
		params14.setMargins(0, topMargin, 0, 0);

		// iv2Container is given a size but no margin, so its position comes from the rules in the
		// XML layout.
		LayoutParams params15 = (LayoutParams) iv2Container.getLayoutParams();
		params15.height = height;
		params15.width = width;

		LayoutParams params16 = (LayoutParams) iv3.getLayoutParams();
		params16.height = height / 2;

		LayoutParams params17 = (LayoutParams) iv3Container.getLayoutParams();
		params17.height = height / 2;
		params17.width = width;
		// With topMargin 50 and height 100 the half-height icon row starts at 50 + 50 + 20 = 120.
		params17.setMargins(0, topMargin + height / 2 + height / 5, 0, 0);

		LayoutParams params18 = (LayoutParams) textContainer.getLayoutParams();
		params18.height = height * 2;
		params18.setMargins(0, topMargin, 0, 0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page four uses the v2_2 layout. Here tv2 takes the topMargin offset, while tv1 and the
		// images are offset by height alone.
		page = inflater.inflate(R.layout.dialog_help_items_v2_2, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(Html.fromHtml(dialog_4_text_1));
		tv2.setText(dialog_4_text_2);

		LayoutParams params19 = (LayoutParams) tv2.getLayoutParams();
		params19.height = height;
		params19.setMargins(0, topMargin, 0, 0);

		LayoutParams params20 = (LayoutParams) tv1.getLayoutParams();
		params20.height = height;
		params20.setMargins(0, height, 0, 0);

		LayoutParams params21 = (LayoutParams) iv1.getLayoutParams();
		params21.height = height;
		params21.width = width;
		params21.setMargins(0, height, 0, 0);

		LayoutParams params22 = (LayoutParams) iv2.getLayoutParams();
		params22.height = height;
		params22.setMargins(0, height, 0, 0);

		iv3.setImageDrawable(getBitmapDrawable());

		LayoutParams params23 = (LayoutParams) iv3Container.getLayoutParams();
		params23.height = height;
		params23.width = width;
		params23.setMargins(0, height, 0, 0);

		LayoutParams params24 = (LayoutParams) iv4.getLayoutParams();
		// The icon row is cut by a tenth of a row: with height 100 it is 100 + 50 - 10 = 140.
		params24.height = height + height / 2 - height / 10;

		LayoutParams params25 = (LayoutParams) iv4Container.getLayoutParams();
		params25.height = height + height / 2 - height / 10;
		params25.width = width;
		params25.setMargins(0, topMargin + height / 2 + height / 4, 0, 0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page five repeats page three's layout one row lower; each topMargin-based offset gains
		// height.
		page = inflater.inflate(R.layout.dialog_help_items_v2_3, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv1Container = (RelativeLayout) page.findViewById(R.id.iv1Container);
		iv2Container = (RelativeLayout) page.findViewById(R.id.iv2Container);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		textContainer = (RelativeLayout) page.findViewById(R.id.textContainer);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(dialog_5_text_1);
		tv2.setText(dialog_5_text_2);

		LayoutParams params26 = (LayoutParams) iv1Container.getLayoutParams();
		params26.height = height;
		params26.width = width;
		params26.setMargins(0, topMargin + height, 0, 0);

		LayoutParams params27 = (LayoutParams) iv2Container.getLayoutParams();
		params27.height = height;
		params27.width = width;

		LayoutParams params28 = (LayoutParams) iv3.getLayoutParams();
		params28.height = height / 2;

		LayoutParams params29 = (LayoutParams) iv3Container.getLayoutParams();
		params29.height = height / 2;
		params29.width = width;
		params29.setMargins(0, topMargin + height / 2 + height / 5 + height, 0,
				0);

		LayoutParams params30 = (LayoutParams) textContainer.getLayoutParams();
		params30.height = height * 2;
		params30.setMargins(0, topMargin + height, 0, 0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page six repeats page four one row lower and doubles the widths of iv1, iv3Container and
		// iv4Container.
		page = inflater.inflate(R.layout.dialog_help_items_v2_2, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(Html.fromHtml(dialog_6_text_1));
		tv2.setText(dialog_6_text_2);

		LayoutParams params31 = (LayoutParams) tv2.getLayoutParams();
		params31.height = height;
		params31.setMargins(0, topMargin + height, 0, 0);

		LayoutParams params32 = (LayoutParams) tv1.getLayoutParams();
		params32.height = height;
		params32.setMargins(0, height, 0, 0);

		LayoutParams params33 = (LayoutParams) iv1.getLayoutParams();
		params33.height = height;
		params33.width = width * 2;
		params33.setMargins(0, height, 0, 0);

		LayoutParams params34 = (LayoutParams) iv2.getLayoutParams();
		params34.height = height;
		params34.setMargins(0, height, 0, 0);

		iv3.setImageDrawable(getBitmapDrawable());

		LayoutParams params35 = (LayoutParams) iv3Container.getLayoutParams();
		params35.height = height;
		params35.width = width * 2;
		params35.setMargins(0, height, 0, 0);

		LayoutParams params36 = (LayoutParams) iv4.getLayoutParams();
		params36.height = height + height / 2 - height / 10;

		LayoutParams params37 = (LayoutParams) iv4Container.getLayoutParams();
		params37.height = height + height / 2 - height / 10;
		params37.width = width * 2;
		params37.setMargins(0, topMargin + height / 2 + height / 4 + height, 0,
				0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page seven uses the v2_4 layout, with textContainer pinned to the top with no margin.
		page = inflater.inflate(R.layout.dialog_help_items_v2_4, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);
		textContainer = (RelativeLayout) page.findViewById(R.id.textContainer);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		tv1.setText(Html.fromHtml(dialog_7_text_1));
		tv2.setText(dialog_7_text_2);

		LayoutParams params38 = (LayoutParams) tv2.getLayoutParams();
		params38.height = height;
		// tv2's left margin is whatever Converter.convertDpToPixel returns for 47 with this
		// context; its top margin is one row.
		params38.setMargins((int) Converter.convertDpToPixel(47, context),
				height, 0, 0);

		LayoutParams params39 = (LayoutParams) iv4.getLayoutParams();
		params39.height = height + height / 8;

		LayoutParams params40 = (LayoutParams) iv4Container.getLayoutParams();
		params40.height = height + height / 8;
		params40.setMargins(0, height / 8, 0, 0);

		LayoutParams params41 = (LayoutParams) textContainer.getLayoutParams();
		params41.height = height * 2;
		params41.setMargins(0, 0, 0, 0);

		LayoutParams params42 = (LayoutParams) iv3.getLayoutParams();
		// With height 100 the icon is 200 + 25 = 225 tall, and its container starts 12 (100 / 8)
		// down.
		params42.height = height * 2 + height / 4;

		LayoutParams params43 = (LayoutParams) iv3Container.getLayoutParams();
		params43.height = height * 2 + height / 4;
		params43.setMargins(0, height / 8, 0, 0);

		pages.add(page);

		helpItemsContainer.setOnClickListener(this);

		// Page eight reuses v2_4 with only tv1's text: iv2, iv4Container and tv2 are set to GONE,
		// so they take no space.
		page = inflater.inflate(R.layout.dialog_help_items_v2_4, null);

		helpItemsContainer = (RelativeLayout) page
				.findViewById(R.id.helpItemsContainer);
		iv1 = (ImageView) page.findViewById(R.id.iv1);
		iv2 = (ImageView) page.findViewById(R.id.iv2);
		iv3 = (ImageView) page.findViewById(R.id.iv3);
		iv4 = (ImageView) page.findViewById(R.id.iv4);
		iv3Container = (RelativeLayout) page.findViewById(R.id.iv3Container);
		iv4Container = (RelativeLayout) page.findViewById(R.id.iv4Container);
		textContainer = (RelativeLayout) page.findViewById(R.id.textContainer);

		tv1 = (TextView) page.findViewById(R.id.tv1);
		tv2 = (TextView) page.findViewById(R.id.tv2);

		iv2.setVisibility(View.GONE);
		iv4Container.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv1.setText(dialog_8_text_1);

		LayoutParams params44 = (LayoutParams) textContainer.getLayoutParams();
		params44.height = height * 2;
		// With topMargin 50 and height 100 the text starts at 50 + 200 = 250, two rows below page
		// seven's rows.
		params44.setMargins(0, topMargin + height * 2, 0, 0);

		LayoutParams params45 = (LayoutParams) iv3.getLayoutParams();
		params45.height = height * 2 + height / 4;

		LayoutParams params46 = (LayoutParams) iv3Container.getLayoutParams();
		params46.height = height * 2 + height / 4;
		params46.setMargins(0, height / 8, 0, 0);

		pages.add(page);
		// Every page's container has the same id, R.id.helpItemsContainer, so one case in onClick
		// handles taps on all eight pages.
		helpItemsContainer.setOnClickListener(this);

		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);

		// The adapter receives pages in the order they were added, which fixes page indices 0 to
		// 7.
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				Log.e("", "onPageSelected == " + arg0);
				// Keeps currentPosition matched to the page the user swiped to, so the next tap
				// advances from there. ViewPager also calls this after setCurrentItem in onClick,
				// which writes the same value again.
				currentPosition = arg0;
			}

		});

		// The dialog registers itself as its own dismiss listener.
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		// The close icon and every page container share this one listener, and the view id decides
		// the action.
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		// The pre-increment updates currentPosition before setCurrentItem moves the pager. At
		// index 7, the last of the eight pages, the tap dismisses instead.
		case R.id.helpItemsContainer: {
			// Tapping a page advances to the next one; the last page closes the dialog
			if (currentPosition != pages.size() - 1)
				viewPager.setCurrentItem(++currentPosition);
			else
				dismiss();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
	 * whole pixel for non-negative input: 11 at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public int convertToDp(int input) {
		float scale = context.getResources().getDisplayMetrics().density;

		int dpAsPixels = (int) (input * scale + 0.5f);

		return dpAsPixels;
	}

	// Loads the "plus" icon from internal storage, rescaled for the screen density
	private Drawable getBitmapDrawable() {
		// coef_dp is the display density scale, for example 3.0 on a device at three times the
		// baseline.
		float coef_dp = context.getResources().getDisplayMetrics().density;
		Bitmap bitmap = getBitmap("i_plus.png");
		// The int bitmap density is divided by the float scale and doubled, so a bitmap reporting
		// 480 on a 3.0 display becomes (480 / 3.0) * 2 = 320. BitmapDrawable scales its intrinsic
		// size by display density over bitmap density, so a lower value here draws the icon
		// larger.
		bitmap.setDensity((int) ((bitmap.getDensity() / coef_dp) * 2));
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		return drawable;
	}

	/**
	 * Reads the file from the app's private internal storage. A missing file is logged with
	 * printStackTrace and the method returns null; decodeStream also yields null when the data
	 * cannot be decoded.
	 */
	private Bitmap getBitmap(String fileName) {
		Bitmap bitmap = null;
		// The ContextWrapper around context supplies openFileInput.
		ContextWrapper contextWrapper = new ContextWrapper(context);
		try {
			InputStream inputStream = contextWrapper.openFileInput(fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
