/*
 * Defines the colored chapters, each with a color name, an index and a source x/y position.
 * fromName finds a chapter by its color name and returns null when none matches.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public enum Chapter {
	red(6,"red",145,180),
	green(10,"green",245,290),
	yellow(16,"yellow",320,200),
	orange(27,"orange",163,270),
	blue(32,"blue",310,270),
	pink(33,"pink",225,220),
	glow(6,"glow");
	
	/**
	 * This form ignores its index argument and passes zeros, so glow gets index 0 and source 0,0
	 * rather than 6.
	 */
	private Chapter(int index, String color){
		this(0,color,0,0);
	}
	private Chapter(int index, String color,int x, int y){
		this.index = index;
		this.colorName = color;
		this.sourceX = x;
		this.sourceY = y;
	}
	
	public final int sourceX;
	
	public final int sourceY;
	
	public final int index;
	
	/**
	 * Not set by either constructor; it stays null until other code assigns it.
	 */
	public TextureAtlas.AtlasRegion region;
	
	public final String colorName;
	
	public static Chapter fromName(String name){
		Chapter[] values = Chapter.values();
		for(int i = 0;i< values.length;i++){
			if(values[i].colorName.equals(name)){
				return values[i];
			}
		}
		return null;
	}
}
