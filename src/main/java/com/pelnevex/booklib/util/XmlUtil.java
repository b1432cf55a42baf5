package com.pelnevex.booklib.util;

import com.pelnevex.booklib.log.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads the XML documents that the server answers. Paths are element names joined by "/",
 * taken from the given element down ("resultState/errorList/error").
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /** The parsed document, or null when the stream doesn't hold XML. */
    public static Document parse(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public static Document parse(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public static Document parse(String xml) {
        return xml == null ? null : parse(new ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    public static Document parse(byte[] xml) {
        return xml == null ? null : parse(new ByteArrayInputStream(xml));
    }

    /** The direct child elements with this name. */
    public static List<Element> getChildElements(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        if (parent == null) {
            return list;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getNodeName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    public static Element getChildElement(Element parent, String name) {
        List<Element> list = getChildElements(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every element found at the path below the given element. */
    public static List<Element> getElements(Element parent, String path) {
        List<Element> current = new ArrayList<Element>();
        if (parent == null || path == null) {
            return current;
        }
        current.add(parent);
        for (String part : path.split("/")) {
            if (part.length() == 0) {
                continue;
            }
            List<Element> next = new ArrayList<Element>();
            for (Element e : current) {
                next.addAll(getChildElements(e, part));
            }
            current = next;
        }
        return current;
    }

    /** The text of an element, "" for none. */
    public static String getText(Element element) {
        if (element == null) {
            return "";
        }
        String text = element.getTextContent();
        return text == null ? "" : text.trim();
    }

    /** The text of the first element at the path, null when there is none. */
    public static String getText(Element parent, String path) {
        List<Element> list = getElements(parent, path);
        return list.isEmpty() ? null : getText(list.get(0));
    }

    public static String getNodeText(Element parent, String path) {
        return getText(parent, path);
    }

    public static String getChildText(Element parent, String path) {
        return getText(parent, path);
    }

    public static String toXmlString(Node node) {
        if (node == null) {
            return null;
        }
        try {
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
