package animation;

/** Child and attribute tests on an XML node (Haxe's haxe.xml.Access). */
public final class XmlQuery {
    private XmlQuery() {
    }

    /** True when the node has an element child of that name. */
    public static boolean hasChild(XmlNode node, String name) {
        return node != null && node.getChildIterator(name).hasNext();
    }

    public static boolean hasChildElement(XmlNode node, String name) {
        return hasChild(node, name);
    }

    public static boolean exists(XmlNode node, String name) {
        return hasChild(node, name);
    }

    /** True when the element has that attribute. */
    public static boolean hasAttribute(XmlNode node, String name) {
        return node != null && node.nodeType == XmlNode.ELEMENT && node.hasAttributeValue(name);
    }
}
