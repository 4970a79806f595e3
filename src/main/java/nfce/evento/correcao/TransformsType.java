package nfce.evento.correcao;

/* JAXB type of XML-DSig Transforms; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

/**
 * No fields are declared, so marshalling writes an empty element.
 */
@XmlType(name = "TransformsType")
public class TransformsType {
}
