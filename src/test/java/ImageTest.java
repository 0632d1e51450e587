import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 16: draw the bytes as an image and save it. */
public class ImageTest {
    @Rule
    public final Editor ed = new Editor();
    private DisplayAsImage panel;

    @Before
    public void findPanel() {
        panel = Editor.find(ed.view, DisplayAsImage.class, 0);
    }

    private String draw(String width, String button) throws Exception {
        Editor.type(panel, 0, width);
        Editor.click(panel, button);
        return Editor.texts(panel);
    }

    @Test
    public void drawsAtTheGivenWidthAndSaysWhyNot() throws Exception {
        ed.load(10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120);
        assertTrue(draw("4", "Redraw in Color").contains("|4x1|"));
        assertTrue(draw("4", "Redraw in Greyscale").contains("|4x3|"));
        // Enter in the width field redraws in colour.
        Editor.onEdt(() -> Editor.find(panel, JTextField.class, 0).postActionEvent());
        assertTrue(Editor.texts(panel).contains("|4x1|"));
        assertTrue(draw("0", "Redraw in Color").contains("|Invalid Width|"));
        assertTrue(draw("13", "Redraw in Greyscale").contains("|Insufficient data|"));
    }

    @Test
    public void savesTheDrawnImageAsBmp() throws Exception {
        ed.load(10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120);
        draw("4", "Redraw in Greyscale");
        Editor.answer(Editor.button(panel, "Save as Image"), Editor.choose(ed.file("picture")));
        BufferedImage saved = ImageIO.read(ed.file("picture.bmp"));
        assertEquals(4, saved.getWidth());
        assertEquals(3, saved.getHeight());
        // The first values fill the bottom row.
        assertEquals(0x0a0a0a, saved.getRGB(0, 2) & 0xffffff);
        assertEquals(0x787878, saved.getRGB(3, 0) & 0xffffff);
    }

    @Test
    public void colourRowsArePaddedAndThreeBytesMakeAPixel() throws Exception {
        ed.load(new int[100]);
        // Width 5 takes 15 bytes and one of padding a row: 6 rows of 16, then 4 bytes more.
        assertTrue(draw("5", "Redraw in Color").contains("|5x7|"));
        assertTrue(draw("30", "Redraw in Greyscale").contains("|30x4|"));
        assertTrue(draw("wide", "Redraw in Greyscale").contains("|100x1|"));
        assertEquals("100", Editor.find(panel, JTextField.class, 0).getText());

        ed.load(10, 20, 30, 40, 50, 60);
        draw("1", "Redraw in Color");
        BufferedImage image = ed.view.getImage();
        // The first of three values is blue, the third red.
        assertEquals(0x1e140a, image.getRGB(0, image.getHeight() - 1) & 0xffffff);
    }

    @Test
    public void valuesLeftAfterTheWholePaddedRowsAddARow() throws Exception {
        int[] bytes = new int[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = i % 256;
        }
        ed.load(bytes);
        // Width 10 takes 30 bytes and 2 of padding a row: 9 rows of 32, then 12 bytes more.
        assertTrue(draw("10", "Redraw in Color").contains("|10x10|"));
        BufferedImage image = ed.view.getImage();
        assertEquals(0x222120, image.getRGB(0, 0) & 0xffffff);
        assertEquals(0x2b2a29, image.getRGB(3, 0) & 0xffffff);
        ed.load(new int[16]);
        assertTrue(draw("2", "Redraw in Color").contains("|2x2|"));
    }
}
