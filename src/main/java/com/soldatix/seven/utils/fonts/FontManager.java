package com.soldatix.seven.utils.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**Управляющий класс для удобной работы с шрифтами.*/
public class FontManager implements Disposable{
	
	/**
	 * Kept in insertion order; the first container with a matching name wins on lookup.
	 */
	private List<FontContainer> fonts;
	private BitmapFont defaultFont;
	
	private String defaultFontName;
	
	public FontManager(String defaultFontName){
		fonts = new ArrayList<FontContainer>();
		this.defaultFontName = defaultFontName;
	}
	
	/**Добавляет в список сведения о шрифте. Шрифт не грузится*/
	public void addFontInfo(String name, String path){
		FontContainer fc = new FontContainer();
		fc.name = name;
		fc.path = path;
		fonts.add(fc);
	}
	
	/**Присваивает уже загруженный шрифт контейнеру с таким именем. Генерирует 
	 * исключение, если такого контейнера нет в менеджере*/
	public void addLoadedFont(String containerName, BitmapFont bmFont){
		if(bmFont == null){
			throw new NullPointerException("BitmapFont argument is null");
		}
		
		FontContainer fc = getFontContainer(containerName);
		fc.bmfont = bmFont;
		
		// The default font is captured only here, so the default name must be set before that font
		// is loaded.
		if(containerName.equals(defaultFontName)){
			defaultFont = bmFont;
		}

	}
	
	/**Возвращает контейнер, содержащий BitmapFont. Генерирует исключение, если 
	 * такого контейнера нет в менеджере*/
	public FontContainer getFontContainer(String containerName){
		// Linear scan; a container with a null name throws NullPointerException before later
		// entries are reached.
		Iterator<FontContainer> iterator = fonts.iterator();
		FontContainer fc;
		do {
			if(!iterator.hasNext()){
				throw new IllegalArgumentException("Wrong font's name: " + containerName);
			}
			fc = iterator.next();
		} while(!fc.name.equals(containerName));
		return fc;
		
	}
	
	/**Возвращает BitmapFont. Генерирует исключение, если такого BitmapFont нет в 
	 * менеджере*/
	public BitmapFont getFont(String containerName){
		Iterator<FontContainer> iterator = fonts.iterator();
		FontContainer fc;
		do {
			if(!iterator.hasNext()){
				throw new IllegalArgumentException("Wrong font's name: " + containerName);
			}
			fc = iterator.next();
		} while(!fc.name.equals(containerName));
		// May return null if the container exists but its font was never loaded.
		return fc.bmfont;
		
	}
	
	
	
	/**Возвращает список всех контейнеров со шрифтами.*/
	public List<FontContainer> getContainers(){
		// A copy, so callers can change the list without touching the manager's own.
		return new LinkedList<FontContainer>(fonts);
	}
	
	public BitmapFont getDefaultFont(){
		// A set name does not guarantee a loaded font; null is returned until addLoadedFont is
		// called with that name.
		if(defaultFontName.length() == 0){
			throw new NullPointerException("Default font not found");
		}
		return defaultFont;
	}
	
	public void setDefaultFontName(String defaultFontName){
		// Does not change defaultFont; a font already loaded under the new name is not picked up.
		this.defaultFontName = defaultFontName;
	}

	@Override
	public void dispose() {
		for(FontContainer f : fonts){
			f.dispose();
		}
	}

}
