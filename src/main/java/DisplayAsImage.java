/*
 * Provides the image tab, which turns a sequence of byte values into a picture and keeps it for
 * export. The buttons and the width field only call the controller; drawing happens when
 * redrawImageAsColor or redrawImageAsGreyScale is called with an iterator over the values and
 * their count. Both methods take the width from the width field, fill rows from the bottom up and
 * build the image from a pixel array. They enable Save as Image once the image exists, and
 * getImage copies that image into a BufferedImage for saving.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.util.ListIterator;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DisplayAsImage extends JPanel {

    private JTextField widthField;
    private JButton colorDraw, greyScaleDraw;
    private BinEdController bec;
    private ImageIcon imageIcon;
    private JLabel imageLabel;
    private JLabel sizeLabel;
    /**
     * Colour for pixels left once the iterator runs out, so a short final row ends in black.
     */
    private final int DEFAULT_PIXEL_RED = 0, DEFAULT_PIXEL_GREEN = 0,
            DEFAULT_PIXEL_BLUE = 0;
    /**
     * Set by the last successful redraw; until then Save as Image stays disabled and its listener
     * ignores clicks.
     */
    private Image currentImage;
    private JButton saveAsImage;

    public DisplayAsImage(BinEdController bec) {
        this.bec = bec;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel modePanel = new JPanel();
        widthField = new JTextField(5);
        // Enter in the width field asks the controller for a colour redraw, just like the colour
        // button.
        widthField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.viewAsColorPressed();
            }
        });
        modePanel.add(new JLabel("Specify Width:  "));
        modePanel.add(widthField);
        sizeLabel = new JLabel("");
        colorDraw = new JButton("Redraw in Color");
        colorDraw.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.viewAsColorPressed();
            }
        });
        imageLabel = new JLabel();
        imageLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);

        greyScaleDraw = new JButton("Redraw in Greyscale");
        greyScaleDraw.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                bec.viewAsGreyScalePressed();
            }
        });
        saveAsImage = new JButton("Save as Image");
        saveAsImage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (currentImage != null) {
                    bec.saveAsImagePressed();
                }
            }
        });
        saveAsImage.setEnabled(false);
        modePanel.add(colorDraw);
        modePanel.add(greyScaleDraw);
        modePanel.add(sizeLabel);
        modePanel.add(saveAsImage);
        add(modePanel);
        add(imageLabel);

    }

    /**
     * Returns the typed width as is, including zero or negatives, which the redraw methods reject;
     * text that isn't an integer becomes 100, and the field is rewritten to show it.
     */
    public int getSpecifiedImageWidth() {
        int width;
        try {
            width = Integer.parseInt(widthField.getText());
        } catch (Exception e) {
            width = 100;
            widthField.setText("100");
        }
        return width;
    }

    /**
     * Writes the given size as the new width text, which the next redraw picks up.
     */
    public void setImageDefaultWidth(int maxSize) {
        widthField.setText(Integer.toString(maxSize));
        System.out.println("Setting width for field");
    }

    public void redrawImageAsColor(ListIterator iter, int numValues) {
        saveAsImage.setEnabled(false);//disable export if image is being redrawn
        int imageWidth = getSpecifiedImageWidth();
        if (imageWidth < 1) {
            sizeLabel.setText("Invalid Width");
            return;
        }
        // Each row takes three values per pixel, and the row length is padded up to a multiple of
        // four with values that are read and thrown away. Width 5 needs 15 values; 15 % 4 = 3, so
        // there is 1 padding value and 16 values per row.
        int wastedBytes = 0;
        if ((imageWidth * 3) % 4 != 0) {
            wastedBytes = 4 - (imageWidth * 3) % 4;
        }
        int actualWidth = imageWidth * 3 + wastedBytes;
        if (numValues == 0 || actualWidth == 0) {
            return;
        }
        // Example: 100 values at width 5 give 100 / 16 = 6. The check below adds a partial row,
        // 100 % 16 = 4 > 0, making 7 rows.
        int imageHeight = numValues / actualWidth;
        // Fewer values than one full padded row draw nothing.
        if (imageHeight == 0) {
            sizeLabel.setText("Insufficient data");
            return;
        }
        if (numValues % actualWidth > 0) {
            imageHeight++;
        }
        if (imageHeight == 0) {
            sizeLabel.setText("Insufficient data.");
            return;
        }
        sizeLabel.setText(imageWidth + "x" + imageHeight);
        int r, g, b;
        int[] pixelMap = new int[imageWidth * imageHeight];
        //the following values dictate how map from the 1-d
        //(linear array) of pixels to 2-d image (row-ordered)
        int start = pixelMap.length - imageWidth, end = pixelMap.length;
        for (int i = 0; i < imageHeight; i++) {
            for (int j = start; j < end; j++) {

                r = DEFAULT_PIXEL_RED;
                g = DEFAULT_PIXEL_GREEN;
                b = DEFAULT_PIXEL_BLUE;
                // Values are read in blue, green, red order; each must lie in 0 to 255, or the
                // Color constructor throws.
                if (iter.hasNext()) {
                    b = (Integer) iter.next();
                }
                if (iter.hasNext()) {
                    g = (Integer) iter.next();
                }
                if (iter.hasNext()) {
                    r = (Integer) iter.next();
                }
                pixelMap[j] = grabAPixel(r, g, b);
            }
            // Consumes the padding values at the end of each row so the next row starts on the
            // right value.
            for (int k = 0; k < wastedBytes; k++) {
                if (iter.hasNext()) {
                    iter.next();
                }
            }
            end = start;
            start = end - imageWidth;
        }
        for (int l = start; l > 0; l--) {
            pixelMap[l] = grabAPixel(255, 255, 255);
        }
        // MemoryImageSource reads the array as rows of imageWidth opaque ARGB pixels, starting at
        // index 0.
        currentImage = createImage(new MemoryImageSource(imageWidth, imageHeight,
                pixelMap, 0, imageWidth));
        if (currentImage != null) {
            saveAsImage.setEnabled(true);//enable export if image successfully created
            imageIcon = new ImageIcon(currentImage);
            imageLabel.setIcon(imageIcon);
        }
        repaint();
    }

    private int grabAPixel(int red, int green, int blue) {
        return new Color(red, green, blue).getRGB();
    }

    /**
     * Expects a drawn image, because currentImage is used without a null check.
     */
    public BufferedImage getImage() {
        return createBufferedImage(currentImage);
    }

    /**
     * Draws the image onto a new 3-byte BGR buffer of the same size, which has no alpha channel.
     */
    private BufferedImage createBufferedImage(Image img) {
        // Create a buffered image
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(
                null), BufferedImage.TYPE_3BYTE_BGR);
        // Draw the image on to the buffered image
        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();
        return bimage;
    }

    /**
     * Uses the same bottom-up layout as the colour version, but with one value per pixel, used for
     * red, green and blue, and no row padding.
     */
    public void redrawImageAsGreyScale(ListIterator iter, int numValues) {
        saveAsImage.setEnabled(false);//disable image export while redrawing
        int imageWidth = getSpecifiedImageWidth();
        if (imageWidth < 1) {
            sizeLabel.setText("Invalid Width");
            return;
        }
        if (numValues == 0) {
            return;
        }//no values?  leave now
        // Example: 250 values at width 100 give 2 full rows plus a partial one, so 3 rows. The
        // bottom row is filled first, so the top row holds the last 50 values followed by 50 black
        // pixels.
        int imageHeight = numValues / imageWidth;
        if (imageHeight == 0) {
            sizeLabel.setText("Insufficient data");
            return;
        }
        if ((numValues % imageWidth) > 0) {
            imageHeight++;
        }
        if (imageHeight == 0) {
            sizeLabel.setText("Insufficient data.");
            return;
        }
        sizeLabel.setText(imageWidth + "x" + imageHeight);
        int r;
        int[] pixelMap = new int[imageWidth * imageHeight];
        //the following values dictate how map from the 1-d
        //(linear array) of pixels to 2-d image (row-ordered)
        int start = pixelMap.length - imageWidth, end = pixelMap.length;
        for (int i = 0; i < imageHeight; i++) {
            for (int j = start; j < end; j++) {
                r = DEFAULT_PIXEL_RED;
                if (iter.hasNext()) {
                    r = (Integer) iter.next();
                }
                pixelMap[j] = grabAPixel(r, r, r);
            }
            end = start;
            start = end - imageWidth;
        }
        for (int l = start; l > 0; l--) {
            pixelMap[l] = grabAPixel(255, 255, 255);
        }
        currentImage = createImage(new MemoryImageSource(imageWidth, imageHeight,
                pixelMap, 0, imageWidth));
        if (currentImage != null) {
            saveAsImage.setEnabled(true);//enable image export after image created
            imageIcon = new ImageIcon(currentImage);
            imageLabel.setIcon(imageIcon);
        }
        repaint();
    }
}
