package nfce.evento.correcao;

/* JAXB type of XML-DSig KeyInfo; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

/**
 * No fields are declared, so marshalling writes an empty element.
 */
@XmlType(name = "KeyInfoType")
public class KeyInfoType {
}
