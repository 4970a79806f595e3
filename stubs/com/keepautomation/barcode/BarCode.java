// Stand-in for com.keepautomation.barcode.BarCode (commercial barcode library, not served): draws the
// boleto barcode (Interleaved 2 of 5, the FEBRABAN bar code of the 44 digits) with zxing's ITFWriter
// into a PNG file.
package com.keepautomation.barcode;

import com.google.zxing.oned.ITFWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class BarCode {

    private String codeToEncode = "";
    private float x = 1f;
    private float y = 50f;
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;

    public void setCodeToEncode(String codeToEncode) {
        this.codeToEncode = codeToEncode;
    }

    /** The callers always ask for the boleto symbology; the drawing is Interleaved 2 of 5 whatever the number. */
    public void setSymbology(int symbology) {
    }

    /** Width of the narrow bar, in pixels. */
    public void setX(float x) {
        this.x = x;
    }

    /** Height of the bars, in pixels. */
    public void setY(float y) {
        this.y = y;
    }

    public void setLeftMargin(float margin) {
        this.leftMargin = margin;
    }

    public void setRightMargin(float margin) {
        this.rightMargin = margin;
    }

    public void setTopMargin(float margin) {
        this.topMargin = margin;
    }

    public void setBottomMargin(float margin) {
        this.bottomMargin = margin;
    }

    /** FNC1 belongs to GS1-128 codes; Interleaved 2 of 5 has none. */
    public void setFnc1(int fnc1) {
    }

    /** Writes the barcode as a PNG to the given file; throws when the code is not an even run of digits. */
    public void draw(String fileName) throws Exception {
        boolean[] modules = new ITFWriter().encode(codeToEncode);
        int unit = Math.max(1, Math.round(x));
        int left = Math.round(leftMargin);
        int top = Math.round(topMargin);
        int width = left + modules.length * unit + Math.round(rightMargin);
        int height = top + Math.max(1, Math.round(y)) + Math.round(bottomMargin);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (int i = 0; i < modules.length; i++) {
            if (modules[i]) {
                g.fillRect(left + i * unit, top, unit, Math.max(1, Math.round(y)));
            }
        }
        g.dispose();
        ImageIO.write(image, "png", new File(fileName));
    }
}
