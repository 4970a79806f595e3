package nfce.evento.correcao;

/* JAXB type of XML-DSig X509Data; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

/**
 * No fields are declared, so marshalling writes an empty element.
 */
@XmlType(name = "X509DataType")
public class X509DataType {
}
