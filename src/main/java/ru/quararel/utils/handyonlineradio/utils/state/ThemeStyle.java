package ru.quararel.utils.handyonlineradio.utils.state;

import android.content.Context;
import android.content.res.Resources;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;
import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.helpers.Prefs;

/**
 * Sizes and colors are read once in the constructor; later preference or resource changes need a
 * new instance.
 */
public final class ThemeStyle {
	/*
	 * Размеры шрифтов
	 */
	/** Размер шрифта выбранной станции */
	public final int playlistSelectedTextSize;
	/** Размер шрифта комментариев в настройках */
	public final int settingsCommentTextSize;
	/** Размер шрифта комментариев в настройках */
	public final int commentTextSize;
	/** Размер шрифта раздела about */
	public final int aboutTextSize;
	/*
	 * Цвета
	 */
	/** Цвет шрифта, в т.ч.: обычная надпись */
	public final int textColor;
	/** Размер выбранного элемента списка станций */
	public final int playlistSelectedSize;
	/** Цвет шрифта, в т.ч.: станция воспроизведена */
	public final int playedColor;
	/**
	 * Цвет фона в режиме offline
	 */
	private final int offlineBackgroundColor;

	/** Исходный цвет фона (если фон не рисовать) */
	public int backgroundColor;
	/**Исходное рисованное заполнение фона */
	public int backgroundDrawable;

	/**
	 * Конструктор
	 * @param c Контекст
	 */
	public ThemeStyle(Context c) {
		//Определение размеров шрифтов
		Resources  resources = c.getResources();
		// Dimensions are converted to whole pixels for the current screen density.
		playlistSelectedTextSize = resources.getDimensionPixelSize(R.dimen.playlistitem_selected_text);
		settingsCommentTextSize = resources.getDimensionPixelSize(R.dimen.settings_comment_text_size);
		commentTextSize = resources.getDimensionPixelSize(R.dimen.settings_comment_text_size);
		aboutTextSize = resources.getDimensionPixelSize(R.dimen.about_size);
		playlistSelectedSize = resources.getDimensionPixelSize(R.dimen.playlistitem_selected);
		//Определение исходных цветов
		playedColor = ActivityUtils.getColor(c, R.color.played);
		textColor= ActivityUtils.getColor(c, R.color.text);
		offlineBackgroundColor = ActivityUtils.getColor(c, R.color.cur_background_offline);		
		// Исходный цвет фона (если фон не рисовать)
		backgroundColor = DataManagerUtils.getBackgroundColor(c);
		// Исходное рисованное заполнение фона
		backgroundDrawable = Prefs.getInt(c, "PREF_FON_DRAWABLE", R.drawable.border_activity);
	}
}
