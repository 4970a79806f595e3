package nfce.evento.correcao;

/* JAXB type of the XML-DSig Signature element carried by an evento (filled by the signer, not by JAXB). */

import javax.xml.bind.annotation.XmlType;

/**
 * Declares no fields, so JAXB itself writes no Signature children.
 */
@XmlType(name = "SignatureType")
public class SignatureType {
}
