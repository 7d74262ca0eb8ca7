/*
 * Lists the entities linked to a map location through a "geoid" field, sorted by name, for a
 * sticky-header list. Entities are grouped under headers built from the normalized first character
 * of their names. The constructor loads the whole list once through loadEntities. getView,
 * getHeaderView and getHeaderId then read that fixed list by position. As a side effect, loading
 * records every geoid field description id in the dialog's static geoFieldDescriptionIds.
 */
package com.alsadex.modules.maphdm.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.CharCodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SearchBoothAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<LnsEntity> entities;
	final SearchHDMBoothDialog dialog;

	public SearchBoothAdapter(SearchHDMBoothDialog searchHDMBoothDialog,
			Context context, String filter) {
		super();
		this.dialog = searchHDMBoothDialog;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Loaded only here; getCount and getEntity read this list by position.
		entities = loadEntities(filter);

	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	public List<LnsEntity> loadEntities(String additionnalFilter) {
		DaoSession session = Application.getInstance().getSession(
				SearchHDMBoothDialog.sessionId);

		// field descriptions of type "geoid" link entities to map locations
		List<LnsFieldDescription> fieldDescriptions = session
				.getLnsFieldDescriptionDao().queryBuilder()
				.where(LnsFieldDescriptionDao.Properties.Type.eq("geoid"))
				.build().list();

		List<LnsEntity> list = new ArrayList<>();
		for (LnsFieldDescription lfd : fieldDescriptions) {
			// The shared static collection receives these ids each time the adapter loads.
			SearchHDMBoothDialog.geoFieldDescriptionIds.add(lfd.getId());

			// Fields whose string value equals the filter are left out. Each remaining field
			// contributes the entity it belongs to.
			List<LnsField> fields = session
					.getLnsFieldDao().queryBuilder()
					.where(LnsFieldDao.Properties.IdFieldDescription.eq(lfd.getId()), LnsFieldDao.Properties.StringValue.notEq(additionnalFilter))
					.build().list();
			for(LnsField field : fields){
				// The entity is looked up once per field, so an entity linked through two matching
				// fields is added twice.
				List<LnsEntity> lnsEntities = session
						.getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(field.getIdEntity()))
						.build().list();
				if(lnsEntities != null && !lnsEntities.isEmpty()){
					list.addAll(lnsEntities);
				}
			}
		}

		// The case-insensitive name order keeps names with the same first letter next to each
		// other, which lets the sticky list form one header per group.
		Collections.sort(list, new Comparator<LnsEntity>() {

			@Override
			public int compare(LnsEntity lhs, LnsEntity rhs) {
				return compareByName(lhs, rhs);
			}

			public int compareByName(LnsEntity lhs, LnsEntity rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
		return list;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;

		if (convertView == null) {
			// A new header view is inflated only when there is none to reuse; the tag keeps its
			// holder for later calls.
			convertView = inflater.inflate(
					R.layout.list_separator_search_booth_dialog, null);
			holder = new HeaderHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.textView_list_separator);
			convertView.setTag(holder);
			convertView.setBackgroundColor(dialog.getResources().getColor(R.color.background_light));
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// The label uses the same normalized character as getHeaderId, so the header text matches
		// the group it heads.
		String s = getEntity(position).getName();
		if (!TextUtils.isEmpty(s)) {
			holder.label.setText("" + CharCodeUtils.normalizeChar(s.charAt(0)));
		} else {
			holder.label.setText("");
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose names start with characters that normalize to the same value share one
		// header. Empty or null names all get id 0.
		String s = getEntity(position).getName();
		if (!TextUtils.isEmpty(s)) {
			return CharCodeUtils.normalizeChar(s.charAt(0));
		} else {
			return 0;
		}
	}

	public LnsEntity getEntity(int position) {
		return entities.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;

		view = inflater.inflate(
				R.layout.search_hdmbooth_dialog_list_item, parent, false);
		holder = new ItemHolder(this);
		holder.title = (TextView) view
				.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
		view.setTag(holder);

		bindTitle(holder, getEntity(position).getName());

		return view;
	}

	private void bindTitle(ItemHolder holder, String title) {
		holder.title.setText(title);
	}

}
