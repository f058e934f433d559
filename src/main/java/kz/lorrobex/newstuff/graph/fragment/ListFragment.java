/*
 * Renders the loaded rows as a list under the pie chart, or a no-data message when there are none.
 * Rows arrive first through the "data" argument, which onCreate reads and onCreateView draws once
 * the views exist, and later through fillList calls from the activity. Each row becomes a
 * key-value map, and the DetermineState level picks the adapter and row layout, with the details
 * level using its own.
 */
package kz.lorrobex.newstuff.graph.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kz.lorrobex.newstuff.graph.Colors;
import kz.lorrobex.newstuff.graph.ListInfoFragmentSimpleAdapter;
import kz.lorrobex.newstuff.graph.ListInfoFragmentSimpleAdapterSpecificDetals;
import kz.lorrobex.newstuff.graph.model.GraphModel;
import kz.lorrobex.newstuff.helper.DetermineState;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class ListFragment extends Fragment {

	/**
	 * Palette shared with the pie chart; row i takes color i, the same index as slice i.
	 */
	private ArrayList<Integer> colors;

	private ListInfoFragmentSimpleAdapterSpecificDetals specificDetals;
	private ListInfoFragmentSimpleAdapter specific;

	private ListView listView;
	private TextView noData;
	private ImageView shadow;
	private View viewBackground;

	private ArrayList<GraphModel> data;

	/**
	 * Screen density factor, passed only to the summary adapter.
	 */
	private float coef_dp;
	private String mainCurrency;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		colors = Colors.getColors_v2();
		
		coef_dp = this.getResources().getDisplayMetrics().density;
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			data = bundle.getParcelableArrayList("data");
			mainCurrency = bundle.getString("mainCurrency");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.mp_android_graph_list, container,
				false);

		 listView = (ListView) v.findViewById(R.id.list);
		 viewBackground = (View) v.findViewById(R.id.viewBackground);
		 noData = (TextView) v.findViewById(R.id.noData);
		 shadow = (ImageView) v.findViewById(R.id.shadow);
		
		 noData.setText(MainApplication.getInstance().getTitle(252));
		
		// The views must exist before fillList runs, which is why the first fill happens here
		// rather than in onCreate.
		if (data != null) {
			fillList(data);
		}
		return v;
	}

	public void fillList(ArrayList<GraphModel> data) {
		
		ArrayList<Map<String, Object>> array = new ArrayList<Map<String, Object>>();

		// An empty list hides the list, background and shadow and shows only the no-data text.
		if (data.size() > 0) {
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			viewBackground.setVisibility(View.VISIBLE);
			shadow.setVisibility(View.VISIBLE);
			
			String[] from = { "id", "name", "sum", "currencyCode", "color",
					"realDate", "picture" };
			int[] to = { R.id.name, R.id.sum, R.id.realDate };

			for (int i = 0; i < data.size(); i++) {
				
				int categoryId = data.get(i).getId();
				String categoryName = data.get(i).getName();
				double totalSumOfCategory = data.get(i).getSum();
				String currencyCode = data.get(i).getCurrencyCode();
				String realDate = data.get(i).getRealDate();
				String picture = data.get(i).getPicture();

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("id", categoryId);
				map.put("name", categoryName);
				map.put("sum", totalSumOfCategory);
				map.put("currencyCode", currencyCode);
				// colors.get(i) needs at least as many palette entries as there are rows.
				map.put("color", colors.get(i));
				map.put("realDate", realDate);
				map.put("picture", picture);

				array.add(map);

			}
			
			// The adapter is built anew on every fill; details rows use their own layout and an
			// adapter without the density factor.
			if ((DetermineState.getCurrentCategoryType(getActivity())
					.equalsIgnoreCase("specificDetals"))) {
				specificDetals = new ListInfoFragmentSimpleAdapterSpecificDetals(
						getActivity(), array, R.layout.mp_android_graph_listview_items_specific_detals,
						from, to, mainCurrency);
				listView.setAdapter(specificDetals);
			} else {
				specific = new ListInfoFragmentSimpleAdapter(getActivity(), array,
						R.layout.mp_android_graph_listview_items, from, to,mainCurrency,coef_dp);
				listView.setAdapter(specific);
			}

		} else {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			viewBackground.setVisibility(View.GONE);
			shadow.setVisibility(View.GONE);
		}
	}
}
