/*
 * Colour constants shared by the scenes for terrain, actors, health bars, highlights and borders.
 */
import java.awt.Color;

public class Palette {
    public static final Color BLACK    = new Color(29, 31, 33   );
    public static final Color WHITE    = new Color(197, 200, 198);
    /**
     * The _T variants repeat a base colour with alpha, 200 here and 100 for ORANGE_T out of 255,
     * so whatever is beneath shows through.
     */
    public static final Color WHITE_T  = new Color(197, 200, 198, 200);
    public static final Color RED      = new Color(165, 66, 66  );
    public static final Color YELLOW   = new Color(250, 198, 116);
    public static final Color GREEN    = new Color(181, 189, 104);
    public static final Color DARKGREEN    = new Color(140, 148, 64);
    public static final Color BLUE     = new Color(95, 129, 157 );
    public static final Color ORANGE   = new Color(222, 147, 95 );
    public static final Color ORANGE_T = new Color(222, 147, 95, 100);
    public static final Color BROWN    = new Color(51, 41, 33   );
}
