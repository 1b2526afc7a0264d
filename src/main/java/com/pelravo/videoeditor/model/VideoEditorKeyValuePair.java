/*
 * Pairs a string key with an untyped value that callers read back in one of two ways: as a spinner
 * option mapped to a color, or as an Integer scroll option.
 */
package com.pelravo.videoeditor.model;

import android.content.Context;
import android.graphics.Color;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.adapter.VideoEditorCustomizeSpinnersAdapter;

public class VideoEditorKeyValuePair
{
	private String key;

	private Object value;

	public VideoEditorKeyValuePair(String key, Object value)
	{
		super();
		this.key = key;
		this.value = value;
	}

	/**
	 * BLACK and INSET map to their color resources, and any other OptionTypes constant keeps
	 * Color.WHITE; a value of another type throws ClassCastException.
	 */
	public int getColor(Context context)
	{
		int color = Color.WHITE;

		if (value instanceof VideoEditorCustomizeSpinnersAdapter.OptionTypes)
		{
			switch ((VideoEditorCustomizeSpinnersAdapter.OptionTypes) value)
			{
				case BLACK:
					color = context.getResources().getColor(R.color.black);
					break;
				case INSET:
					color = context.getResources().getColor(R.color.inset);
					break;
			}
		} else
		{
			throw new ClassCastException("Wrong type of value, the value must be VideoEditorCustomizeSpinnersAdapter.OptionTypes");
		}

		return color;

	}

	public String getKey()
	{
		return key;
	}

	public int getScrollOption()
	{
		// A value that is not an Integer throws ClassCastException on this cast, and a null value
		// fails when it is unboxed.
		return (Integer) value;
	}
}
