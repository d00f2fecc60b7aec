/*
 * Converts notes to and from a simple XML form: a notes root holding note elements, each with
 * title and content children. Only title and content are written, so a round trip loses ids and
 * stamps, and imported notes come back with id 0 and stamp 0.
 */
package hu.galrovan.simplenotes.notes;

import android.util.Xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class NoteXml
{
    public static String toXml(ArrayList<Note> notes)
    {
        XmlSerializer xml = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        // Stays null if any serializer call throws, so the caller sees a null result instead of an
        // exception.
        String xmlResult = null;
        try
        {
            xml.setOutput(sw);
            xml.startDocument("UTF-8", true);
            xml.startTag("", "notes");

            for (int i = 0; i < notes.size(); i++)
            {
                xml.startTag("", "note");
                xml.startTag("", "title");
                xml.text(notes.get(i).getTitle());
                xml.endTag("", "title");
                xml.startTag("", "content");
                xml.text(notes.get(i).getContent());
                xml.endTag("", "content");
                xml.endTag("", "note");
            }
            xml.endTag("", "notes");
            xml.endDocument();
            xmlResult = sw.toString();
        } catch (Exception e)
        {
        }
        return xmlResult;
    }

    public static ArrayList<Note> fromXml(InputStream inputStream)
    {
        ArrayList<Note> result = new ArrayList<Note>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve entities or DTDs from imported files
        dbf.setExpandEntityReferences(false);
        try
        {
            // Rejecting DOCTYPE declarations keeps imported files from bringing in DTDs or
            // external entities.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e)
        {
            // not supported by every parser
        }
        try
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            // Normalizing merges adjacent text nodes, so a title's first child normally carries
            // its whole text.
            doc.getDocumentElement().normalize();
            Note note = null;
            NodeList nodelist = doc.getElementsByTagName("notes");
            // Exactly one notes element is required anywhere in the document; none or several give
            // an empty list, not null.
            if (nodelist.getLength() == 1)
            {
                nodelist = nodelist.item(0).getChildNodes();
            } else
            {
                return result;
            }

            Node node = null;
            for (int i = 0; i < nodelist.getLength(); i++)
            {
                node = nodelist.item(i);
                // Only direct note children of the root are read; other nodes, such as whitespace
                // text between elements, are skipped.
                if ("note".equals(node.getNodeName()))
                {
                    note = new Note(0, null, null, 0);
                    NodeList childnodes = node.getChildNodes();
                    for (int j = 0; j < childnodes.getLength(); j++)
                    {
                        Node current = childnodes.item(j);
                        if ("title".equals(current.getNodeName()))
                        {
                            // An empty title or content element has no first child, so this throws
                            // and the whole import returns null.
                            note.setTitle(current.getFirstChild().getNodeValue());
                        }
                        if ("content".equals(current.getNodeName()))
                        {
                            note.setContent(current.getFirstChild().getNodeValue());
                        }
                    }
                    // A note lacking either a title or a content element is dropped without
                    // notice.
                    if (note.getTitle() != null && note.getContent() != null)
                    {
                        result.add(note);
                    }
                }
            }
        } catch (Exception e)
        {
            // Null marks a failed parse, unlike the empty list returned for a wrong root count.
            result = null;
            e.printStackTrace();
        }
        return result;
    }
}
