package br.inf.portalfiscal.nfe_4.wsdl;

/*
 * Stand-in for the tax authority's web service NFeAutorizacao4 (the Axis2 client stub generated from its
 * WSDL): authorises a batch of NF-e / NFC-e (enviNFe). The call is answered in-process by Sefaz_Autorizador from the request it
 * carries; no connection is opened.
 */

import org.apache.axiom.om.OMElement;

/**
 * Only keeps the address, never throws AxisFault; the generated Axis2 stub can.
 */
public class NFeAutorizacao4Stub {

    private final String url;

    public NFeAutorizacao4Stub(String url) throws org.apache.axis2.AxisFault {
        this.url = url;
    }

    public NfeResultMsg nfeAutorizacaoLote(NfeDadosMsg nfeDadosMsg) throws java.rmi.RemoteException {
        NfeResultMsg resultado = new NfeResultMsg();
        resultado.extraElement = Sefaz_Autorizador.Responder(url, "NFeAutorizacao4", nfeDadosMsg.extraElement);
        return resultado;
    }

    /** Body of the request: the document sent. */
    public static class NfeDadosMsg {

        private OMElement extraElement;

        public void setExtraElement(OMElement extraElement) {
            this.extraElement = extraElement;
        }
    }

    /** Body of the reply: the authority's answer. */
    public static class NfeResultMsg {

        private OMElement extraElement;

        public OMElement getExtraElement() {
            return extraElement;
        }
    }
}
