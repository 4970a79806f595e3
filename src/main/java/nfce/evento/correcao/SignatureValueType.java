package nfce.evento.correcao;

/* JAXB type of XML-DSig SignatureValue; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SignatureValueType")
public class SignatureValueType {
}
