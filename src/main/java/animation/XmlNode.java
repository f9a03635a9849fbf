package animation;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML node (Haxe's Xml): a document, an element, or text (PCDATA/CDATA), comment, doctype or processing
 * instruction. Text between elements, whitespace included, is kept as PCDATA children.
 */
public class XmlNode {
    public static final int ELEMENT = 0;
    public static final int PCDATA = 1;
    public static final int CDATA = 2;
    public static final int COMMENT = 3;
    public static final int DOCTYPE = 4;
    public static final int PROCESSING_INSTRUCTION = 5;
    public static final int DOCUMENT = 6;
    /** The same as {@link #ELEMENT}. */
    public static final int ELEMENT_NODE = ELEMENT;
    /** The same as {@link #DOCUMENT}. */
    public static final int DOCUMENT_NODE = DOCUMENT;

    public int nodeType;
    /** Element name (null for other nodes); {@link #name} holds the same. */
    public String nodeName;
    public String name;
    /** Text of a PCDATA, CDATA or comment node. */
    public String text;
    public XmlNode parent;
    public PropertyWriter children = new PropertyWriter();
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public XmlNode(int nodeType, String nodeName, String text) {
        this.nodeType = nodeType;
        this.nodeName = nodeName;
        this.name = nodeName;
        this.text = text;
    }

    /** Parses a document; throws an engine error when the text is not XML. */
    public static XmlNode parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setCoalescing(false);
            factory.setExpandEntityReferences(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            org.w3c.dom.Document dom;
            try {
                dom = builder.parse(new InputSource(new StringReader(xml)));
            } catch (org.xml.sax.SAXException e) {
                // catalog files may carry a bare "&" in URLs; read those as "&amp;"
                dom = builder.parse(new InputSource(new StringReader(
                        xml.replaceAll("&(?!(?:[a-zA-Z][a-zA-Z0-9]*|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;"))));
            }
            XmlNode doc = new XmlNode(DOCUMENT, null, null);
            copyChildren(dom, doc);
            return doc;
        } catch (Exception e) {
            throw ErrorFactory.wrapThrown("Xml parse error: " + e.getMessage());
        }
    }

    public static XmlNode parseDocument(String xml) {
        return parse(xml);
    }

    private static void copyChildren(Node from, XmlNode to) {
        NodeList list = from.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            XmlNode child;
            switch (n.getNodeType()) {
                case Node.ELEMENT_NODE:
                    child = new XmlNode(ELEMENT, n.getNodeName(), null);
                    NamedNodeMap attrs = n.getAttributes();
                    for (int a = 0; a < attrs.getLength(); a++) {
                        Attr attr = (Attr) attrs.item(a);
                        child.attributes.put(attr.getName(), attr.getValue());
                    }
                    copyChildren(n, child);
                    break;
                case Node.TEXT_NODE:
                    child = new XmlNode(PCDATA, null, n.getNodeValue());
                    break;
                case Node.CDATA_SECTION_NODE:
                    child = new XmlNode(CDATA, null, n.getNodeValue());
                    break;
                case Node.COMMENT_NODE:
                    child = new XmlNode(COMMENT, null, n.getNodeValue());
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                    child = new XmlNode(PROCESSING_INSTRUCTION, null, n.getNodeValue());
                    break;
                default:
                    continue;
            }
            to.addChild(child);
        }
    }

    public void addChild(XmlNode child) {
        child.parent = this;
        children.push(child);
    }

    /** The attribute's value, or null. */
    public String getAttributeValue(String attr) {
        return attributes.get(attr);
    }

    public boolean hasAttributeValue(String attr) {
        return attributes.containsKey(attr);
    }

    public void setAttributeValue(String attr, String value) {
        attributes.put(attr, value);
    }

    /** The first element child, or null. */
    public XmlNode firstElement() {
        for (int i = 0; i < children.length; i++) {
            XmlNode c = (XmlNode) children.get(i);
            if (c.nodeType == ELEMENT) {
                return c;
            }
        }
        return null;
    }

    /** The same as {@link #firstElement()}: the root element of a document. */
    public XmlNode getRootElement() {
        return firstElement();
    }

    /** The element children with that name. */
    public Iterator<XmlNode> getChildIterator(String elementName) {
        List<XmlNode> out = new ArrayList<>();
        for (int i = 0; i < children.length; i++) {
            XmlNode c = (XmlNode) children.get(i);
            if (c.nodeType == ELEMENT && c.nodeName.equals(elementName)) {
                out.add(c);
            }
        }
        return out.iterator();
    }

    /** The element children (Haxe's elements()): the callers read each as an element. */
    public Iterator<XmlNode> iterator() {
        List<XmlNode> out = new ArrayList<>();
        for (int i = 0; i < children.length; i++) {
            if (((XmlNode) children.get(i)).nodeType == ELEMENT) out.add((XmlNode) children.get(i));
        }
        return out.iterator();
    }

    @Override
    public String toString() {
        switch (nodeType) {
            case PCDATA:
                return text.replace("&", "&amp;").replace("<", "&lt;");
            case CDATA:
                return "<![CDATA[" + text + "]]>";
            case COMMENT:
                return "<!--" + text + "-->";
            default:
                break;
        }
        StringBuilder b = new StringBuilder();
        if (nodeType == ELEMENT) {
            b.append('<').append(nodeName);
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                b.append(' ').append(a.getKey()).append("=\"").append(a.getValue().replace("&", "&amp;")
                        .replace("\"", "&quot;").replace("<", "&lt;")).append('"');
            }
            if (children.length == 0) {
                return b.append("/>").toString();
            }
            b.append('>');
        }
        for (int i = 0; i < children.length; i++) {
            b.append(children.get(i));
        }
        if (nodeType == ELEMENT) {
            b.append("</").append(nodeName).append('>');
        }
        return b.toString();
    }
}
