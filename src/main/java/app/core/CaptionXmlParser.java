/*
 * Parses the asset folderPath/xmlName with SAX inside the constructor, using this object as the
 * handler, so the lists are complete when construction returns. Configuration, SAX or I/O errors
 * are only printed. The lists then keep whatever had been read, and the package filter still runs.
 * The start, characters and end callbacks share the four in-element flags: a start adds an empty
 * item and sets its flag, text appends to that item, and the end clears the flag.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills four parallel lists from image, package, name and caption elements. It then drops the
 * entries whose package is installed. Index i in each list belongs to the same entry. Each
 * element adds one item, and every characters() call inside it appends to that item.
 */
final class CaptionXmlParser extends DefaultHandler {

    ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> packages = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> captions = new ArrayList<String>();

	/**
	 * characters checks these flags in order and uses the first one that is true.
	 */
	private boolean inImage, inPackage, inName, inCaption;

    CaptionXmlParser(Context context, String folderPath, String xmlName){
        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // With namespace awareness on, the parser fills in localName, which is the name the
            // element callbacks match on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);
            // try-with-resources closes the asset stream even if parsing throws.
            try (InputStream in = context.getAssets().open(folderPath+"/"+xmlName)) {
                xr.parse(new InputSource(in));
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // filter packages
        List<String> installedPackages = PackageUtils.getInstalledPackages(context);

        for(int i=0; i < packages.size(); ++i) {
            if(installedPackages.contains(packages.get(i))) {
                images.remove(i);
                packages.remove(i);
                names.remove(i);
                captions.remove(i);
                // Stepping i back makes the entry that shifted into index i get checked next.
                // Example: with packages [a, b, c] and b installed, b is removed at i=1, i drops
                // to 0, and the loop moves to 1, which now holds c.
                --i;
            }
        }
    }

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals("image")) {
            inImage = true;
            // The empty item gives characters something to append to. If the parser delivers "foo"
            // and then "bar", the item becomes "foobar".
            images.add("");
        } else if(localName.equals("package")) {
            inPackage = true;
            packages.add("");
        } else if(localName.equals("name")) {
            inName = true;
            names.add("");
        } else if(localName.equals("caption")) {
		inCaption = true;
		captions.add("");
	}
    }
 
    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equals("image")) {
            // Clearing the flag keeps whitespace between elements out of the finished item.
            inImage = false;
        } else if(localName.equals("package")) {
            inPackage = false;
        } else if(localName.equals("name")) {
            inName = false;
        } else if(localName.equals("caption")) {
		inCaption = false;
	}
    }
     

    @Override
    public final void characters(char ch[], int start, int length) {

        if (inImage){
            // Appends to the last item, which is the one added by the current element's start.
            images.set(images.size() - 1, images.get(images.size() - 1) + new String(ch, start, length));
        } else if(inPackage) {
            packages.set(packages.size() - 1, packages.get(packages.size() - 1) + new String(ch, start, length));
        } else if(inName) {
            names.set(names.size() - 1, names.get(names.size() - 1) + new String(ch, start, length));
        } else if(inCaption) {
		captions.set(captions.size() - 1, captions.get(captions.size() - 1) + new String(ch, start, length));
	}
    }
     
}
