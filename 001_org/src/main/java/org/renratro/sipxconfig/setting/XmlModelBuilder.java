package org.renratro.sipxconfig.setting;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a settings tree from a model file such as
 * {@code <model><group name="..."><setting name="..."/></group></model>}.
 */
public class XmlModelBuilder {
    private String m_configDirectory;

    public XmlModelBuilder(String configDirectory) {
        m_configDirectory = configDirectory;
    }

    /**
     * Reads a model file, its path relative to the configuration directory; a file that cannot be
     * read throws unchecked.
     */
    public Setting buildModel(String modelFile) {
        File file = new File(m_configDirectory, modelFile);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            // The root element gets a nameless Setting, which getPath leaves out.
            Setting model = new Setting(null);
            addChildren(model, root);
            return model;
        } catch (Exception e) {
            throw new RuntimeException("Could not read model " + file, e);
        }
    }

    private void addChildren(Setting parent, Element element) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Text, whitespace and comment nodes are skipped. Tag names are ignored: any element
            // with children becomes a group, so "group" and "setting" differ only by nesting.
            if (node instanceof Element) {
                Element child = (Element) node;
                Setting setting = new Setting(child.getAttribute("name"));
                parent.addSetting(setting);
                addChildren(setting, child);
            }
        }
    }
}
