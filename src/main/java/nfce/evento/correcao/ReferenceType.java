package nfce.evento.correcao;

/* JAXB type of XML-DSig Reference; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ReferenceType")
public class ReferenceType {

    /**
     * The empty name makes DigestMethod an anonymous type local to its element.
     */
    @XmlType(name = "")
    public static class DigestMethod {
    }
}
