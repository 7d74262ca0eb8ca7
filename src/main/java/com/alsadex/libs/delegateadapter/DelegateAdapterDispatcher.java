/*
 * Lets a BaseAdapter hand each row to a delegate chosen by the row's type string. The constructor
 * reads the DelegateAdaptersClasses annotation on the concrete subclass, instantiates each listed
 * delegate, numbers each distinct ViewType and maps every declared type string to a wrapper.
 * Subclasses supply items and type strings, and getView lets the ViewType supply the row view
 * before the delegate binds it.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.EnumMap;

public abstract class DelegateAdapterDispatcher<E> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	//Items
	private LruCache<String, DelegateAdapterDispatcher$DelegateViewTypeWrapper> mStringDelegateAdapterMap;

	//ViewTypes
	private EnumMap<ViewType, Integer>         mViewTypeIntegerEnumMap;
	private int mViewTypeCount;

	public DelegateAdapterDispatcher(Context context) {
		mContext        = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		initDelegates();
	}

	private void initDelegates() {
		// get the values if the annotation is present
		mStringDelegateAdapterMap = new LruCache<String, DelegateAdapterDispatcher$DelegateViewTypeWrapper>(250);
		mViewTypeIntegerEnumMap   = new EnumMap<ViewType, Integer>(ViewType.class);
		mViewTypeCount            = 0;

		// getClass() is the runtime subclass, so the annotation must sit on the concrete adapter;
		// without it no delegates are registered.
		DelegateAdaptersClasses classes = getClass().getAnnotation(DelegateAdaptersClasses.class);

		if (classes != null) {
			Class<?>[] delegateAdapters = classes.delegateAdapters();

			if (delegateAdapters != null) {
				int length = delegateAdapters.length;

				// we get the class and the viewType for each adapter
				for (int i = 0; i < length; i++) {
					Class<? extends DelegateAdapter> clazz     = DelegateAdapter.class;
					Class<?>                         clazzTemp = delegateAdapters[i];
					// Each listed class must implement DelegateAdapter and carry
					// DelegateAdapterType, or construction throws.
					if (!clazz.isAssignableFrom(clazzTemp)) {
						throw new RuntimeException("The class " + clazzTemp.getName() + " is not a subclass of "
								                           + DelegateAdapter.class.getName());
					}

					// we extract the viewTypeValues
					DelegateAdapterType annotation = clazzTemp.getAnnotation(DelegateAdapterType.class);
					if (annotation == null) {
						throw new RuntimeException("The class " + clazzTemp.getName()
								                           + " should have the annotation DelegateAdapterField");
					}

					ViewType viewType = annotation.viewType();
					String[] types    = annotation.type();

					// we create an instance of DelegateAdapter
					@SuppressWarnings("unchecked")
					DelegateAdapter delegateAdapter = null;
					try {
						// Needs an accessible no-argument constructor; any failure is rethrown
						// with the class name.
						delegateAdapter = ((Class<DelegateAdapter<?>>)clazzTemp).newInstance();
					} catch (Exception e) {
						throw new RuntimeException("Error while instanciating " + clazzTemp
								                           + " with default constructor: " + e.getMessage(), e);
					}

					// Ids follow first appearance: delegates declared TEXT, GALLERY, TEXT give
					// TEXT 0, GALLERY 1 and a count of 2, and the two TEXT delegates share
					// recycled views.
					if (mViewTypeIntegerEnumMap.get(viewType) == null) {
						mViewTypeIntegerEnumMap.put(viewType, mViewTypeCount);
						mViewTypeCount++;
					}

					if (delegateAdapter != null) {
						DelegateAdapterDispatcher$DelegateViewTypeWrapper delegateWrapper
								= new DelegateAdapterDispatcher$DelegateViewTypeWrapper(this, viewType, delegateAdapter);

						// A type string listed by two delegates keeps the later one, because put
						// replaces the earlier wrapper.
						for (String type : types) {
							mStringDelegateAdapterMap.put(type, delegateWrapper);
						}
					}
				}
			}
		}
	}

	protected View getNullView() {
		return new TextView(mContext);
	}

	@Override
	public abstract E getItem(int position);

	/**
	 * Selects a position's delegate and must equal a string in some delegate's
	 * DelegateAdapterType.type.
	 */
	protected abstract String getItemViewTypeStr(int position);

	@Override
	public int getViewTypeCount() {
		return mViewTypeCount;
	}

	@Override
	public final int getItemViewType(int position) {
		String type = getItemViewTypeStr(position);

		// Null or unmapped strings report IGNORE_ITEM_VIEW_TYPE, so the list does not recycle
		// those rows; mapped ones report their ViewType's id.
		if (type == null) return IGNORE_ITEM_VIEW_TYPE;
		DelegateAdapterDispatcher$DelegateViewTypeWrapper delegateViewTypeWrapper
				= mStringDelegateAdapterMap.get(type);

		return (delegateViewTypeWrapper == null) ? IGNORE_ITEM_VIEW_TYPE : mViewTypeIntegerEnumMap.get(
				delegateViewTypeWrapper.viewType);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		String type = getItemViewTypeStr(position);
		DelegateAdapterDispatcher$DelegateViewTypeWrapper delegateViewTypeWrapper
				= mStringDelegateAdapterMap.get(type);
		View viewToReturn;

		if (delegateViewTypeWrapper == null) {
			viewToReturn = getNullView();
		} else {
			DelegateAdapter delegateAdapter = delegateViewTypeWrapper.delegateAdapter;
			if (delegateAdapter == null) {
				viewToReturn = getNullView();
			} else {
				// A convertView is kept, since the list offers only one of the same item view
				// type; otherwise the layout is inflated, and the delegate then binds the item.
				view = delegateViewTypeWrapper.viewType.buildView(mLayoutInflater, view, viewGroup);
				viewToReturn = delegateAdapter.getView(this, view, viewGroup, mLayoutInflater, getItem(position), type, position);
			}
		}

		return viewToReturn;
	}
}
