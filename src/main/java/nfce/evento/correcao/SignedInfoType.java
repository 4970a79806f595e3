package nfce.evento.correcao;

/* JAXB type of XML-DSig SignedInfo; only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SignedInfoType")
public class SignedInfoType {

    /**
     * Both nested types are anonymous, as the empty name marks, and declare no content.
     */
    @XmlType(name = "")
    public static class CanonicalizationMethod {
    }

    @XmlType(name = "")
    public static class SignatureMethod {
    }
}
