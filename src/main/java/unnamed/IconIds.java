/*
 * Groups integer resource ids into public static arrays, one per icon group, so callers pick an
 * icon by group and index. The arrays are public and not final, so a change made by one caller is
 * seen by every other caller.
 */
package unnamed;

public class IconIds {
	// Resource ids, one array per group
	public static int menuTabIcons[] = {2131231080, 2131231085, 2131231094,
			2131231092, 2131231091, 2131231088};
	
	public static int toolIcons[] = {2131231144, 2131231145, 2131231148, 
		    2131231158, 2131231151, 2131231173, 2131231166};
	
	public static int frameIcons[] = {2131231076, 2131231078, 2131231077};
	
	public static int styleIcons[] = {2131231161, 2131231176, 2131231155, 2131231169};

	/**
	 * Twenty-one entries; an index at or past 21 throws ArrayIndexOutOfBoundsException.
	 */
	public static int stickerIcons[] = {2131231179, 2131231156, 2131231157, 2131231152,
						2131231159, 2131231172, 2131231171, 2131231170,
						2131231174, 2131231175, 2131231143,
						2131231162, 2131231163, 2131231142,
						2131231167, 2131231149, 2131231160, 2131231178,
						2131231150, 2131231154, 2131231177};

	public static int otherIcons[] = {2131231141, 2131231168, 2131231153};
	
	public static int groupIcons[] = {2131231081, 2131231087, 2131231079,
		2131231082, 2131231086, 2131231084,
		2131231093,2131231083, 2131231287};
	
	


}
