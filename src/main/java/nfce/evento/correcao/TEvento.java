/*
 * One cancellation event as bound by JAXB. InfEvento holds the identifying fields in schema
 * element order and nests DetEvento with the description, protocol and justification, and the
 * XML-DSig Signature follows infEvento. Fields are bound directly, so each setter only assigns a
 * value and nothing is checked in Java. Callers build an InfEvento, set it here along with versao,
 * and add the event to a TEnvEvento.
 */
package nfce.evento.correcao;

/* JAXB type of one event (evento 1.00: infEvento + its XML-DSig Signature) of the NFC-e cancellation. */

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEvento", namespace = "http://www.portalfiscal.inf.br/nfe", propOrder = {"infEvento", "signature"})
public class TEvento {

    @XmlElement(namespace = "", required = true)
    protected TEvento.InfEvento infEvento;
    // Bound in the XML-DSig namespace and not required, so the event can be marshalled while this
    // is still null.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public TEvento.InfEvento getInfEvento() {
        return infEvento;
    }

    public void setInfEvento(TEvento.InfEvento value) {
        this.infEvento = value;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cOrgao", "tpAmb", "cnpj", "chNFe", "dhEvento", "tpEvento", "nSeqEvento", "verEvento", "detEvento"})
    public static class InfEvento {

        @XmlElement(namespace = "", required = true)
        protected String cOrgao;
        @XmlElement(namespace = "", required = true)
        protected String tpAmb;
        // This field is written as the element CNPJ and, unlike its siblings, is optional.
        @XmlElement(name = "CNPJ", namespace = "")
        protected String cnpj;
        @XmlElement(namespace = "", required = true)
        protected String chNFe;
        @XmlElement(namespace = "", required = true)
        protected String dhEvento;
        @XmlElement(namespace = "", required = true)
        protected String tpEvento;
        @XmlElement(namespace = "", required = true)
        protected String nSeqEvento;
        @XmlElement(namespace = "", required = true)
        protected String verEvento;
        @XmlElement(namespace = "", required = true)
        protected TEvento.InfEvento.DetEvento detEvento;
        // The Id attribute identifies this infEvento within the document; @XmlID makes it a JAXB
        // identifier, and the collapsing adapter trims and collapses its whitespace when it is
        // read back.
        @XmlAttribute(name = "Id", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        protected String id;

        public void setCOrgao(String value) {
            this.cOrgao = value;
        }

        public void setTpAmb(String value) {
            this.tpAmb = value;
        }

        public void setCNPJ(String value) {
            this.cnpj = value;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
        }

        public void setDhEvento(String value) {
            this.dhEvento = value;
        }

        public void setTpEvento(String value) {
            this.tpEvento = value;
        }

        public void setNSeqEvento(String value) {
            this.nSeqEvento = value;
        }

        public void setVerEvento(String value) {
            this.verEvento = value;
        }

        public void setDetEvento(TEvento.InfEvento.DetEvento value) {
            this.detEvento = value;
        }

        public void setId(String value) {
            this.id = value;
        }

        // The event details nested in infEvento: description, protocol number and justification,
        // all required, plus their own versao attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"descEvento", "nProt", "xJust"})
        public static class DetEvento {

            @XmlElement(namespace = "", required = true)
            protected String descEvento;
            @XmlElement(namespace = "", required = true)
            protected String nProt;
            @XmlElement(namespace = "", required = true)
            protected String xJust;
            @XmlAttribute(name = "versao", required = true)
            protected String versao;

            public void setDescEvento(String value) {
                this.descEvento = value;
            }

            public void setNProt(String value) {
                this.nProt = value;
            }

            public void setXJust(String value) {
                this.xJust = value;
            }

            public void setVersao(String value) {
                this.versao = value;
            }
        }
    }
}
